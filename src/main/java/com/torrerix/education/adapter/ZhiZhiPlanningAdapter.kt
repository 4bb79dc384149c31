/*
 * Binds each TaskData to a task row showing its time, an editable name that is written back into
 * the item, a finished check box, an icon loaded with Glide, and a delete button. Taps on the
 * icon, check box and delete button are registered as child clicks for the adapter's owner to
 * handle. setEditMode changes the shared editMode flag, and every row rebinds to show or hide its
 * delete button.
 */
package com.torrerix.education.adapter

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torrerix.education.R
import com.torrerix.education.data.TaskData
import com.torrerix.education.data.ZhiZhiViewData
import com.torrerix.education.databinding.EducationItemZhizhiTaskBinding
import com.bumptech.glide.Glide
import unnamed.StringDecryptor

@SuppressLint("NotifyDataSetChanged")
class ZhiZhiPlanningAdapter(val viewData: ZhiZhiViewData) :
    BaseQuickAdapter<TaskData, ZhiZhiPlanningAdapter.ViewHolder>(R.layout.education_item_zhizhi_task) {

    private var editMode = false

    init {
        // Registering these ids lets BaseQuickAdapter route their taps to the child-click listener
        // instead of the row click.
        addChildClickViewIds(R.id.img, R.id.checkBox, R.id.del)
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {
        val binding = EducationItemZhizhiTaskBinding.bind(view)
    }

    override fun convert(holder: ViewHolder, item: TaskData) {
        // Holds fifteen fixed entries, with viewData.addImgUrl appended at index 15, so an iconId
        // of 15 loads that image and any iconId must lie within 0..15.
        val iconUrls = mutableListOf<String?>(
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
        ).apply {
            add(viewData.addImgUrl)
        }
        holder.binding.run {
            tvTime.setText(item.time)

            // The previous watcher is kept in the tag so a recycled view drops it before rebinding
            val lastTextWatcher = etName.tag as? TextWatcher
            if (lastTextWatcher != null) {
                etName.removeTextChangedListener(lastTextWatcher)
            }
            // The bound name is set before the new watcher is attached, so loading the text does
            // not write it back into the item.
            etName.setText(item.name)
            val textWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // A position of -1 means the holder is detached, and the item comparison stops
                    // a recycled view from writing into a different task; a null Editable stores
                    // "".
                    if (holder.adapterPosition != -1 && getItem(holder.adapterPosition) == item) item.name = s?.toString()
                        ?: ""
                }
            }
            etName.addTextChangedListener(textWatcher)
            etName.tag = textWatcher

            checkBox.isChecked = item.isFinished
            Glide.with(context).load(iconUrls[item.iconId]).into(img)

            // INVISIBLE rather than GONE keeps the button's space, so the row layout does not
            // shift when edit mode toggles.
            del.visibility = if (!editMode) View.INVISIBLE else View.VISIBLE

        }


    }

    /**
     * Rebinds every row because each row's delete-button visibility is read from this one flag.
     */
    fun setEditMode(flag: Boolean) {
        editMode = flag
        notifyDataSetChanged()
    }

}

/*
 * Shows check-in diary rows, each with an editable task text and a finish checkbox. It uses
 * BaseQuickAdapter with a single layout and registers the container, checkbox and cancel views for
 * child clicks, which reach whatever child click listener the owner sets. Each bind writes the
 * item's text and finished state, swaps in a new TextWatcher that copies edits back into that
 * item, and colors the background and checkbox from viewData.
 */
package com.torrerix.education.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torrerix.education.R
import com.torrerix.education.data.CheckInDiary
import com.torrerix.education.data.CheckInDiaryViewData
import com.torrerix.education.databinding.EducationItemCheckinBinding
import com.bumptech.glide.Glide
import unnamed.StringDecryptor

class CheckInAdapter(
    val viewData: CheckInDiaryViewData
) :
    BaseQuickAdapter<CheckInDiary, CheckInAdapter.ViewHolder>(R.layout.education_item_checkin) {
    init {
        addChildClickViewIds(R.id.container)
        addChildClickViewIds(R.id.checkBox)
        addChildClickViewIds(R.id.cancel)
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * The binding is made once per created holder, so convert reuses it each time the row is
         * recycled.
         */
        val binding: EducationItemCheckinBinding = EducationItemCheckinBinding.bind(view)
    }

    class TaskTextWatcher(
        private val holder: ViewHolder,
        private val adapter: CheckInAdapter,
        private val diary: CheckInDiary
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        /**
         * Holders are recycled, so a watcher can outlive its item. It writes only while the
         * holder's current item is still this diary, which keeps edits from landing on another
         * row's data.
         */
        override fun afterTextChanged(s: Editable?) {
            // 检查数据绑定是否有效
            if (holder.adapterPosition != RecyclerView.NO_POSITION &&
                adapter.getItem(holder.adapterPosition) == diary) {
                // A null Editable is stored as an empty task.
                diary.task = s?.toString() ?: ""
            }
        }
    }

    override fun convert(holder: ViewHolder, item: CheckInDiary) {
        val binding = holder.binding
        // The previous watcher stays attached until it is removed below, so this setText reaches
        // it, and only its item check guards the old diary.
        binding.taskEdit.setText(item.task)
        binding.checkBox.isChecked = item.isFinish

        // 清除之前的TextWatcher
        val oldWatcher = binding.taskEdit.tag as? TextWatcher
        oldWatcher?.let { binding.taskEdit.removeTextChangedListener(it) }

        // 设置背景颜色
        if (item.isFinish) {
            binding.itemBackground.setBackgroundColor(Color.parseColor(viewData.docColor))
        } else {
            binding.itemBackground.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt("")))
        }

        // 添加新的TextWatcher
        val newWatcher = TaskTextWatcher(holder, this, item)
        // Binding the watcher to this item lets edits update the item directly, with no position
        // lookup at write time.
        binding.taskEdit.addTextChangedListener(newWatcher)
        binding.taskEdit.tag = newWatcher

        // 加载图片
        Glide.with(context)
            .load(StringDecryptor.decrypt(""))
            .into(binding.iconImage)

        // A state list uses its first matching entry, so a checked box takes the theme color and
        // every other state takes the second color.
        val colorStateList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(-android.R.attr.state_checked)
            ),
            intArrayOf(
                Color.parseColor(viewData.themeColor),
                Color.parseColor(StringDecryptor.decrypt(""))
            )
        )
        CompoundButtonCompat.setButtonTintList(binding.checkBox, colorStateList)
    }
}

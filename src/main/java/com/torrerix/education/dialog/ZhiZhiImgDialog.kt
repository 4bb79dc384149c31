/*
 * Dialog with a grid of fifteen cells in five columns, each filled with the theme color; tapping a
 * cell dismisses the dialog and passes that cell's position to pick, while the close button
 * dismisses without calling pick.
 */
package com.torrerix.education.dialog

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torrerix.component.dialog.BaseDialog
import com.torrerix.education.data.ZhiZhiViewData
import com.torrerix.education.databinding.EducationDialogZhiZhiImgBinding

/**
 * Lets the user pick one of the task icons; the picked index goes to the callback.
 */
class ZhiZhiImgDialog(
    val dialogContext: Context,
    val viewData: ZhiZhiViewData,
    val pick: (Int) -> Unit
) : BaseDialog<EducationDialogZhiZhiImgBinding>(dialogContext) {

    // The task adapter's fixed icons are indexes 0 to 14
    private val iconCount = 15

    override fun inflateBinding(): EducationDialogZhiZhiImgBinding {
        return EducationDialogZhiZhiImgBinding.inflate(LayoutInflater.from(dialogContext))
    }

    override fun initView() {
        // Parsed once and shared by every cell; parseColor throws if themeColor is not a color
        // string.
        val color = Color.parseColor(viewData.themeColor)
        binding.ivClose.setOnClickListener {
            dismiss()
        }
        // Five columns for fifteen items gives three full rows.
        binding.rvIcons.layoutManager = GridLayoutManager(dialogContext, 5)
        binding.rvIcons.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                // 48 dp in pixels: density 2.0 gives 96 px and density 2.625 gives 126 px; toInt
                // drops any fraction.
                val size = parent.resources.displayMetrics.density * 48
                val icon = ImageView(parent.context)
                icon.layoutParams = ViewGroup.LayoutParams(size.toInt(), size.toInt())
                icon.setBackgroundColor(color)
                return object : RecyclerView.ViewHolder(icon) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // The position is read at tap time, not bind time, so it matches the cell's
                // current place, from 0 to 14.
                holder.itemView.setOnClickListener {
                    dismiss()
                    pick(holder.adapterPosition)
                }
            }

            override fun getItemCount(): Int = iconCount
        }
    }
}

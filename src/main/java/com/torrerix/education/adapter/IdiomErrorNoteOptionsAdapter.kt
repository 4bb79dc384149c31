/*
 * Shows answer options as lettered rows and lets one of them be highlighted at a time. The
 * selected row is filled with viewData.themeColor, and every card is outlined in that colour.
 * Selection lives only in selectedPosition, where -1 means none, and changes go through
 * clearSelection and selectPosition so that the affected rows are rebound.
 */
package com.torrerix.education.adapter

import android.graphics.Color
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torrerix.education.R
import com.torrerix.education.data.KnowledgeParkourViewData
import com.torrerix.education.databinding.EducationItemZhuangYuanAnswerOptionBinding

import unnamed.StringDecryptor

class IdiomErrorNoteOptionsAdapter(val viewData: KnowledgeParkourViewData) :
    BaseQuickAdapter<String, IdiomErrorNoteOptionsAdapter.ViewHolder>(R.layout.education_item_zhuang_yuan_answer_option) {

    /**
     * Holds an adapter position, or -1 when no option is selected.
     */
    private var selectedPosition = -1

    override fun convert(holder: ViewHolder, item: String) {
        // the option is prefixed with its letter: A, B, C, ...
        val optionText = ('A' + holder.layoutPosition).toString() + StringDecryptor.decrypt("") + item
        holder.binding.tvOption.text = optionText
        // This comparison sets the fill on each bind, so a row repaints only when it is notified.
        holder.binding.optionContainer.setBackgroundColor(if (holder.layoutPosition == selectedPosition) Color.parseColor(viewData.themeColor) else Color.TRANSPARENT)
        // themeColor must be a string Color.parseColor accepts.
        holder.binding.optionCard.setStrokeColor(Color.parseColor(viewData.themeColor))
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {
        val binding: EducationItemZhuangYuanAnswerOptionBinding =
            EducationItemZhuangYuanAnswerOptionBinding.bind(view)
    }

    /**
     * Clears the selection and rebinds only the row that was highlighted before.
     */
    fun clearSelection() {
        val lastPosition: Int = selectedPosition
        selectedPosition = -1
        notifyItemChanged(lastPosition)
    }

    /**
     * Only the new row is notified, so calling clearSelection first is what removes the highlight
     * from the previously selected row.
     */
    fun selectPosition(position: Int) {
        selectedPosition = position
        notifyItemChanged(selectedPosition)
    }

}

package com.torrerix.education.adapter

import android.graphics.Color
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torrerix.education.R
import com.torrerix.education.data.PlanNoteBookData
import com.torrerix.education.data.PlanningNoteViewData
import com.torrerix.education.databinding.EducationItemPlanNoteLinearBinding

/**
 * 笔记本列表，第一项是“添加”
 */
class PlanningNoteLineAdapter(val viewData: PlanningNoteViewData) :
    BaseQuickAdapter<PlanNoteBookData, PlanningNoteLineAdapter.ViewHolder>(R.layout.education_item_plan_note_linear) {

    init {
        addChildClickViewIds(R.id.note_name)
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {
        val binding: EducationItemPlanNoteLinearBinding = EducationItemPlanNoteLinearBinding.bind(view)
    }

    override fun convert(holder: ViewHolder, item: PlanNoteBookData) {
        val isAdd = holder.layoutPosition == 0
        holder.binding.noteName.text = item.name
        holder.binding.noteSize.text = if (isAdd) "" else item.noteList.size.toString()
        holder.binding.image.setBackgroundColor(
            if (isAdd) Color.parseColor(viewData.themeColor) else Color.LTGRAY
        )
        holder.binding.line.visibility =
            if (holder.layoutPosition == data.size - 1) View.INVISIBLE else View.VISIBLE
    }
}

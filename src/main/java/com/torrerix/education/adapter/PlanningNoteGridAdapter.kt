package com.torrerix.education.adapter

import android.graphics.Color
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torrerix.education.R
import com.torrerix.education.data.PlanNoteBookData
import com.torrerix.education.data.PlanningNoteViewData
import com.torrerix.education.databinding.EducationItemPlanNoteGridBinding

/**
 * 笔记本网格，第一项是“添加”
 */
class PlanningNoteGridAdapter(val viewData: PlanningNoteViewData) :
    BaseQuickAdapter<PlanNoteBookData, PlanningNoteGridAdapter.ViewHolder>(R.layout.education_item_plan_note_grid) {

    init {
        addChildClickViewIds(R.id.note_name)
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {
        val binding: EducationItemPlanNoteGridBinding = EducationItemPlanNoteGridBinding.bind(view)
    }

    override fun convert(holder: ViewHolder, item: PlanNoteBookData) {
        val isAdd = holder.layoutPosition == 0
        holder.binding.noteName.text = item.name
        holder.binding.noteSize.text = if (isAdd) "" else item.noteList.size.toString()
        holder.binding.image.setBackgroundColor(
            if (isAdd) Color.parseColor(viewData.themeColor) else Color.LTGRAY
        )
    }
}

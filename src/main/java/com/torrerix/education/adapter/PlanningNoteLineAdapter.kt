/*
 * Shows notebooks as list rows, binding them through PlanningNoteAdapter and then hiding the
 * divider under the last row.
 */
package com.torrerix.education.adapter

import android.view.View

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torrerix.education.R
import com.torrerix.education.data.PlanNoteBookData
import com.torrerix.education.data.PlanningNoteViewData
import com.torrerix.education.databinding.EducationItemPlanNoteLinearBinding

/**
 * 笔记本列表，第一项是“添加”
 */
class PlanningNoteLineAdapter(viewData: PlanningNoteViewData) :
    PlanningNoteAdapter<PlanningNoteLineAdapter.ViewHolder>(viewData, R.layout.education_item_plan_note_linear) {

    class ViewHolder(view: View) : BaseViewHolder(view) {
        val binding: EducationItemPlanNoteLinearBinding = EducationItemPlanNoteLinearBinding.bind(view)
    }

    override fun convert(holder: ViewHolder, item: PlanNoteBookData) {
        // Base binding runs first, so name, count and colour are set before the divider is
        // handled.
        super.convert(holder, item)
        // With three items, position 2 hides its line; INVISIBLE keeps the row height unchanged.
        holder.binding.line.visibility =
            if (holder.layoutPosition == data.size - 1) View.INVISIBLE else View.VISIBLE
    }
}

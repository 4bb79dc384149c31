/*
 * Shows notebooks in grid cells. It takes all binding from PlanningNoteAdapter and adds only a
 * holder bound to the grid item layout.
 */
package com.torrerix.education.adapter

import android.view.View

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torrerix.education.R
import com.torrerix.education.data.PlanningNoteViewData
import com.torrerix.education.databinding.EducationItemPlanNoteGridBinding

/**
 * 笔记本网格，第一项是“添加”
 */
class PlanningNoteGridAdapter(viewData: PlanningNoteViewData) :
    PlanningNoteAdapter<PlanningNoteGridAdapter.ViewHolder>(viewData, R.layout.education_item_plan_note_grid) {

    class ViewHolder(view: View) : BaseViewHolder(view) {
        val binding: EducationItemPlanNoteGridBinding = EducationItemPlanNoteGridBinding.bind(view)
    }
}

/*
 * Binds notes to rows of title and date through a view binding held by each holder.
 */
package com.torrerix.education.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torrerix.education.R
import com.torrerix.education.data.PlanNoteData
import com.torrerix.education.databinding.EducationItemPlanningNote1Binding

/**
 * 笔记本中的笔记列表，左滑露出删除
 */
class PlanningNote1Adapter :
    BaseQuickAdapter<PlanNoteData, PlanningNote1Adapter.ViewHolder>(R.layout.education_item_planning_note1) {

    init {
        // Registering these ids lets the owner's child-click listener receive taps on those two
        // views.
        addChildClickViewIds(R.id.fasf, R.id.cancel)
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * Binding once when the holder is created lets every convert reuse it instead of finding
         * views again.
         */
        val binding: EducationItemPlanningNote1Binding = EducationItemPlanningNote1Binding.bind(view)
    }

    override fun convert(holder: ViewHolder, item: PlanNoteData) {
        holder.binding.container.text = item.title
        holder.binding.date.text = item.date
    }
}

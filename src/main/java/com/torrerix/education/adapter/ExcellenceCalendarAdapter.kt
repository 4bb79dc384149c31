/*
 * Renders dates of a calendar grid. Each cell gets a mark background that depends on whether study
 * plans exist for that date. The day text is coloured selected, grey or normal, in that order of
 * priority. Plan data comes from a view model that the adapter creates itself. That data is read
 * again each time a cell is bound, so a refresh of any cell picks up current plans.
 */
package com.torrerix.education.adapter

import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torrerix.component.data.CalenderData
import com.torrerix.education.R
import com.torrerix.education.data.ExcellencePlanData
import com.torrerix.education.databinding.EducationItemExcellenceDateBinding
import com.torrerix.education.viewmodel.ExcellenceViewmodel
import unnamed.StringDecryptor

class ExcellenceCalendarAdapter : BaseQuickAdapter<CalenderData.Date, ExcellenceCalendarAdapter.CalendarViewHolder>(R.layout.education_item_excellence_date) {

    /**
     * This is created per adapter rather than shared. Each adapter instance therefore reads plans
     * through its own view model.
     */
    private val viewModel = ExcellenceViewmodel()
    /**
     * The keys are compared with each date cell's date value, so both must use the same Long
     * representation.
     */
    private var plansByDate = mapOf<Long, List<ExcellencePlanData>>()

    /**
     * A value of -1 matches no cell, so no date is highlighted until setSelectedPosition is
     * called.
     */
    private var selectedPosition = -1

    class CalendarViewHolder(view: View) : BaseViewHolder(view) {
        val binding = EducationItemExcellenceDateBinding.bind(view)
    }

    override fun convert(
        holder: CalendarViewHolder,
        item: CalenderData.Date
    ) {
        // Plans are refetched for every bound cell, so a full redraw also reloads the plan data.
        plansByDate = viewModel.getPlansByDate(context)
        val binding = holder.binding

        if (plansByDate.containsKey(item.date)) {
            // 设置有学习计划的日期背景
            binding.dateMark.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt("")))
        } else {
            // 没有学习计划的日期背景
            binding.dateMark.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt("")))
        }

        // 设置日期的文本颜色：选中、置灰或普通
        if (selectedPosition == holder.layoutPosition) {
            binding.dayText.setTextColor(Color.parseColor(StringDecryptor.decrypt("")))
        } else if (item.isGrey) {
            binding.dayText.setTextColor(Color.parseColor(StringDecryptor.decrypt("")))
        } else {
            binding.dayText.setTextColor(Color.parseColor(StringDecryptor.decrypt("")))
        }

        // Only the day number is shown, not the full date.
        binding.dayText.text = item.day.toString()
    }

    /**
     * Redraws all cells, so the old and new selected dates both get updated text colours.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }
}

/*
 * Binds calendar days to cells and looks each day up in a map of check-in records, which
 * updateCheckInDates replaces before redrawing. A day counts as checked only when its record has
 * state 1.
 */
package com.torrerix.education.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torrerix.component.data.CalenderData
import com.torrerix.education.R
import com.torrerix.education.data.CheckInDate
import com.torrerix.education.data.CheckInDiaryViewData

/**
 * 打卡日历：已打卡的日期显示主题色背景，并显示当天的记录
 */
class CheckInDateAdapter(val viewData: CheckInDiaryViewData) :
    BaseQuickAdapter<CalenderData.Date, BaseViewHolder>(R.layout.education_item_check_in_date) {

    /**
     * Keys must be the same Long values as CalenderData.Date.date, or no day finds its record.
     */
    private var checkInDates: Map<Long, CheckInDate> = mutableMapOf()

    override fun convert(holder: BaseViewHolder, item: CalenderData.Date) {
        val checkInDate = checkInDates[item.date]
        val checked = checkInDate != null && checkInDate.state == 1
        holder.setText(R.id.tvDay, item.day.toString())
        holder.setText(R.id.tvName, checkInDate?.name ?: "")
        holder.setTextColor(
            R.id.tvDay,
            when {
                // Grey days keep light grey text even when checked, though the themed background
                // still shows.
                item.isGrey -> Color.LTGRAY
                checked -> Color.WHITE
                else -> Color.DKGRAY
            }
        )
        val background = holder.getView<View>(R.id.vBackground)
        if (checked) {
            background.visibility = View.VISIBLE
            background.setBackgroundColor(Color.parseColor(viewData.themeColor))
        } else {
            // INVISIBLE rather than GONE keeps the background's space in the layout.
            background.visibility = View.INVISIBLE
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateCheckInDates(checkInDates: MutableMap<Long, CheckInDate>) {
        // The caller's map is stored by reference, not copied, and every visible cell is rebound.
        this.checkInDates = checkInDates
        notifyDataSetChanged()
    }
}

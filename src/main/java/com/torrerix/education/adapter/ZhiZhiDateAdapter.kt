/*
 * Draws a strip of days. The day at selectedPosition gets white text on the theme colour, and
 * every other day gets dark text on white.
 */
package com.torrerix.education.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torrerix.component.data.CalenderData
import com.torrerix.education.R
import com.torrerix.education.data.ZhiZhiViewData

/**
 * 知之计划的日期条，选中的日期显示主题色背景
 */
class ZhiZhiDateAdapter(val viewData: ZhiZhiViewData) :
    BaseQuickAdapter<CalenderData.Date, BaseViewHolder>(R.layout.education_item_zhizhi_date) {

    /**
     * -1 matches no position, so no day is selected until setSelectedPosition is called.
     */
    private var selectedPosition = -1

    override fun convert(holder: BaseViewHolder, item: CalenderData.Date) {
        val selected = holder.layoutPosition == selectedPosition
        holder.setText(R.id.tvDay, item.day.toString())
        holder.setTextColor(R.id.tvDay, if (selected) Color.WHITE else Color.DKGRAY)
        holder.getView<View>(R.id.tvDay).setBackgroundColor(
            if (selected) Color.parseColor(viewData.themeColor) else Color.WHITE
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // Rebinds every visible day, so the old selection clears as the new one is drawn.
        notifyDataSetChanged()
    }
}

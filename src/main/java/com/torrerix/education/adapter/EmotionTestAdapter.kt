/*
 * Binds calendar days and shows a mark on each day that has an entry in the records map set by
 * setRecords.
 */
package com.torrerix.education.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torrerix.component.data.CalenderData
import com.torrerix.education.R

/**
 * 情绪日历：做过测试的日期显示标记
 */
class EmotionTestAdapter : BaseQuickAdapter<CalenderData.Date, BaseViewHolder>(R.layout.education_item_emotion_test_date) {

    private var records: Map<Long, Int> = mapOf()

    override fun convert(holder: BaseViewHolder, item: CalenderData.Date) {
        holder.setText(R.id.tvDay, item.day.toString())
        holder.setTextColor(R.id.tvDay, if (item.isGrey) Color.LTGRAY else Color.DKGRAY)
        // Only the presence of the key counts, so a day with score 0 is still marked; keys must
        // match item.date.
        holder.getView<View>(R.id.vMark).visibility =
            if (records.containsKey(item.date)) View.VISIBLE else View.INVISIBLE
    }

    /**
     * @param records 每天0点时间戳 -> 当天测试得分
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setRecords(records: Map<Long, Int>) {
        // Replaces the map reference and rebinds every visible day.
        this.records = records
        notifyDataSetChanged()
    }
}

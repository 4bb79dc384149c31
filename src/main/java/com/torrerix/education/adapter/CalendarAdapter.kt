/*
 * Renders a grid of calendar day cells and tints each cell by whether it is the selected day, a
 * grey day or today, using the theme color from viewData to mark the selection. The owner feeds in
 * state through setDates, setToday and setSelectedDate, and each of these redraws every cell. A
 * tap compares the cell's month with the month of the middle cell. When a grey day falls outside
 * that month, the tap asks the view model to page forward or back. It then reports the tap to the
 * listener and marks the cell selected.
 */
package com.torrerix.education.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import com.torrerix.component.data.BaseJsonViewData
import com.torrerix.component.data.CalenderData
import com.torrerix.education.databinding.EducationItemCalendarBinding
import com.torrerix.education.viewmodel.ExtraTodoViewModel
import java.util.Calendar
import unnamed.DateUtils
import unnamed.StringDecryptor

class CalendarAdapter(
    private val viewData: BaseJsonViewData,
    private val viewModel: ExtraTodoViewModel
) : BaseViewBindingRecycleViewAdapter<EducationItemCalendarBinding>(
    { inflater ->
        EducationItemCalendarBinding.inflate(inflater)
    }
) {
    // A millisecond timestamp that is compared by calendar day through DateUtils.isSameDay; it
    // stays 0 until a date is set.
    private var selectedDate: Long = 0
    private var onDateClickListener: ((position: Int, date: Long) -> Unit)? = null
    private var dates: MutableList<CalenderData.Date> = mutableListOf()
    private var today = 1L
    // One Calendar instance is shared by every click handler and reused to split timestamps into
    // year and month.
    private val calendar = Calendar.getInstance()

    @SuppressLint("NotifyDataSetChanged")
    fun setSelectedDate(day: Long) {
        selectedDate = day
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dates.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setToday(day: Long) {
        today = day
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setDates(list: List<CalenderData.Date>) {
        dates = list.toMutableList()
        notifyDataSetChanged()
    }

    fun getSelectedDate() = selectedDate

    override fun bindItem(binding: EducationItemCalendarBinding, position: Int) {
        super.bindItem(binding, position)
        val color = Color.parseColor(viewData.themeColor)
        val date = dates[position]
        binding.dayText.text = date.day.toString()
        binding.todayCard.strokeColor = Color.parseColor(StringDecryptor.decrypt(""))
        // A selected day gets the theme color whether or not it is grey. A grey day that is not
        // selected gets its own background color. Any other day hides the background.
        if (DateUtils.isSameDay(selectedDate, date.date) && date.isGrey) {
            binding.selectedBackground.visibility = View.VISIBLE
            binding.dayText.setTextColor(Color.WHITE)
            binding.selectedBackground.setBackgroundColor(color)
        } else if (!DateUtils.isSameDay(selectedDate, date.date) && date.isGrey) {
            binding.selectedBackground.visibility = View.VISIBLE
            binding.dayText.setTextColor(Color.WHITE)
            binding.selectedBackground.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt("")))
        } else if (DateUtils.isSameDay(selectedDate, date.date) && !date.isGrey) {
            binding.selectedBackground.visibility = View.VISIBLE
            binding.dayText.setTextColor(Color.WHITE)
            binding.selectedBackground.setBackgroundColor(color)
        } else {
            binding.selectedBackground.visibility = View.GONE
            binding.dayText.setTextColor(Color.parseColor(StringDecryptor.decrypt("")))
        }
        // The today outline does not depend on selection, so the selected day can show it as well.
        if (DateUtils.isSameDay(today, date.date)) {
            binding.todayCard.visibility = View.VISIBLE
        } else {
            binding.todayCard.visibility = View.GONE
        }
        binding.root.setOnClickListener {
            calendar.timeInMillis = date.date
            // Folds year and month into one counter so months compare across years. For example,
            // year 10 with month index 11 gives 10*12+11+1=132, and year 11 with month index 0
            // gives 133.
            val month = calendar[Calendar.YEAR] * 12 + calendar[Calendar.MONTH] + 1
            // The month of the middle cell is treated as the month on display.
            calendar.timeInMillis = dates[dates.size / 2].date
            val shownMonth = calendar[Calendar.YEAR] * 12 + calendar[Calendar.MONTH] + 1
            println(StringDecryptor.decrypt("") + month + StringDecryptor.decrypt("") + shownMonth)
            // 点击灰色日期时切换到相邻月份
            if (date.isGrey && month > shownMonth) {
                viewModel.nextMonth()
            } else if (date.isGrey && month < shownMonth) {
                viewModel.previousMonth()
            }
            // The listener fires before setSelectedDate, so a getSelectedDate call made inside it
            // still sees the previous day.
            onDateClickListener?.invoke(position, date.date)
            // Redraws all cells so the previously selected day loses its highlight.
            setSelectedDate(date.date)
        }
    }

    // Only one listener is kept, and a later call replaces the earlier one.
    fun setOnDateClickListener(listener: (position: Int, date: Long) -> Unit) {
        onDateClickListener = listener
    }
}

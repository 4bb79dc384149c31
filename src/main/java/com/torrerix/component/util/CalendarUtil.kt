/*
 * Builds month grids for a calendar: getMonthDates walks a Calendar day by day from the Sunday on
 * or before the 1st, stamping each cell through getDayStartMillis.
 */
package com.torrerix.component.util

import com.torrerix.component.data.CalenderData

import java.util.Calendar

/**
 * 日历计算
 */
object CalendarUtil {

    /**
     * 所在日的零点（本地时间）
     */
    @JvmStatic
    fun getDayStartMillis(time: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /**
     * 一个月的日历格（每周 7 格，从周日开始），首尾补齐的相邻月份日期置灰
     * @param month 1..12
     */
    @JvmStatic
    fun getMonthDates(year: Int, month: Int): MutableList<CalenderData.Date> {
        val dates = mutableListOf<CalenderData.Date>()
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(year, month - 1, 1)
        // Number of cells before the 1st: DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7, so a month
        // starting on a Wednesday (4) gets 3 leading cells.
        val leading = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY
        val daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        calendar.add(Calendar.DAY_OF_MONTH, -leading)
        // Rounds the cell count up to whole weeks: with 3 leading cells and 31 days, (3+31+6)/7*7
        // = 35 cells, which leaves one grey cell from the next month at the end.
        val total = (leading + daysInMonth + 6) / 7 * 7
        for (i in 0 until total) {
            val grey = i < leading || i >= leading + daysInMonth
            dates.add(
                CalenderData.Date(
                    getDayStartMillis(calendar.timeInMillis),
                    calendar.get(Calendar.DAY_OF_MONTH),
                    grey
                )
            )
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        return dates
    }
}

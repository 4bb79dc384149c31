/*
 * Keeps one observable day value for month-by-month browsing, starting from the current day's
 * start. nextMonth and previousMonth shift it by one month and normalize it again with
 * CalendarUtil.getDayStartMillis.
 */
package com.torrerix.education.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torrerix.component.util.CalendarUtil
import java.util.Calendar

/**
 * 按月翻看的日历：当前所在日期（当天0点），可翻到上个月、下个月
 */
open class CalendarMonthViewModel : ViewModel() {

    private val dateLiveData: MutableLiveData<Long> = MutableLiveData(CalendarUtil.getDayStartMillis(System.currentTimeMillis()))

    fun getDateLiveData(): MutableLiveData<Long> = dateLiveData

    // 下个月
    fun nextMonth() {
        moveMonth(1)
    }

    // 上个月
    fun previousMonth() {
        moveMonth(-1)
    }

    private fun moveMonth(amount: Int) {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = dateLiveData.value ?: CalendarUtil.getDayStartMillis(System.currentTimeMillis())
        // Calendar clamps the day of month, so the 31st moved into a 30-day month becomes the
        // 30th.
        calendar.add(Calendar.MONTH, amount)
        dateLiveData.value = CalendarUtil.getDayStartMillis(calendar.timeInMillis)
    }
}

/*
 * Keeps the selected day as LiveData and moves it a month forward or back, keeping anchorDate in
 * step as the fallback start when stepping back. Saves and loads a map of tasks by day as JSON in
 * MMKV through Gson, and TaskMapTypeToken supplies the generic type for decoding. buildWeeks lists
 * the days of the current month with a weekday label, and getDaysInMonth gives a month's length by
 * the Gregorian leap rule.
 */
package com.torrerix.education.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrerix.component.util.CalendarUtil
import com.torrerix.education.data.TaskData
import com.torrerix.education.data.WeeksData
import java.util.Calendar
import unnamed.MmkvHelper
import unnamed.StringDecryptor

class ZhiZhiViewModel : ViewModel() {
    /**
     * Holds epoch milliseconds, starting at the start of today as given by
     * CalendarUtil.getDayStartMillis.
     */
    val currentDate = MutableLiveData<Long>(
        CalendarUtil.getDayStartMillis(System.currentTimeMillis())
    )

    // 最近一次确定的日期，上一月计算时作为兜底
    var anchorDate: Long = CalendarUtil.getDayStartMillis(System.currentTimeMillis())

    fun nextMonth() {
        val cal = Calendar.getInstance()
        // 使用当前已选日期；若未初始化则退回到今天
        cal.timeInMillis = currentDate.value ?: CalendarUtil.getDayStartMillis(System.currentTimeMillis())
        // Calendar.add clamps to the last valid day, so Jan 31 plus one month gives Feb 28 in a
        // non-leap year.
        cal.add(Calendar.MONTH, 1)
        currentDate.value = cal.timeInMillis
        // value was set synchronously just above, so anchorDate reads the new month here.
        anchorDate = currentDate.value ?: CalendarUtil.getDayStartMillis(System.currentTimeMillis())
        // postValue queues the same millis once more for the main thread.
        currentDate.postValue(anchorDate)

    }

    fun previousMonth() {
        val cal = Calendar.getInstance()
        // 使用当前已选日期；若未初始化则退回到锚点
        cal.timeInMillis = currentDate.value ?: anchorDate
        cal.add(Calendar.MONTH, -1)
        currentDate.value = cal.timeInMillis
        anchorDate = currentDate.value ?: CalendarUtil.getDayStartMillis(System.currentTimeMillis())
        currentDate.postValue(anchorDate)
    }

    fun saveTasks(context: Context, tasks: Map<Long, List<TaskData>>) {
        // Gson writes the Long map keys as JSON strings, and loadTasks turns them back into Long
        // through TaskMapTypeToken.
        val json = Gson().toJson(tasks)
        MmkvHelper.getMmkv(context).putString(StringDecryptor.decrypt(""), json)
    }
    fun loadTasks(context: Context): MutableMap<Long, MutableList<TaskData>> {
        val kv = MmkvHelper.getMmkv(context)
        val json = kv.getString(StringDecryptor.decrypt(""), "")
        // A missing or blank stored string gives an empty mutable map rather than null.
        return if (!json.isNullOrBlank()) {
            Gson().fromJson(json, TaskMapTypeToken().type)
        } else {
            mutableMapOf()
        }
    }
    fun buildWeeks(): List<WeeksData> {
        val cal = Calendar.getInstance()
        // Always reads today's month, not currentDate, so month navigation does not change this
        // output.
        cal.timeInMillis = CalendarUtil.getDayStartMillis(System.currentTimeMillis())
        val dates = CalendarUtil.getMonthDates(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1)
        val result = mutableListOf<WeeksData>()
        // 键为 Calendar.DAY_OF_WEEK 的取值
        val weekNames = mapOf(
            Calendar.SUNDAY to StringDecryptor.decrypt(""),
            Calendar.MONDAY to StringDecryptor.decrypt(""),
            Calendar.TUESDAY to StringDecryptor.decrypt(""),
            Calendar.WEDNESDAY to StringDecryptor.decrypt(""),
            Calendar.THURSDAY to StringDecryptor.decrypt(""),
            Calendar.FRIDAY to StringDecryptor.decrypt(""),
            Calendar.SATURDAY to StringDecryptor.decrypt("")
        )
        for (date in dates) {
            // Only dates whose isGrey is false are added.
            if (!date.isGrey) {
                val dayCalendar = Calendar.getInstance()
                dayCalendar.timeInMillis = date.date
                // Looked up by DAY_OF_WEEK, so a Sunday uses key Calendar.SUNDAY (1), and a
                // missing key gives an empty string.
                val week = weekNames[dayCalendar.get(Calendar.DAY_OF_WEEK)] ?: ""
                // The last argument is 1 for every day added.
                result.add(WeeksData(date.day, date.date, week, 1))
            }
        }
        return result
    }

    fun getDaysInMonth(year: Int, month: Int): Int {
        return when (month) {
            1, 3, 5, 7, 8, 10, 12 -> 31
            4, 6, 9, 11 -> 30
            // For example, 2024 gives 29, 1900 gives 28 and 2000 gives 29. Months outside 1 to 12
            // fall to the else branch and give 0.
            2 -> if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) 29 else 28
            else -> 0
        }
    }

    /**
     * The anonymous subclass keeps the map and list type arguments at runtime, so Gson can build
     * Long keys and TaskData elements.
     */
    class TaskMapTypeToken : TypeToken<MutableMap<Long, MutableList<TaskData>>>()
}

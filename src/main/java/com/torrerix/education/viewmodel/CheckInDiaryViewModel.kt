/*
 * Holds the check-in calendar's selected date and its month navigation, and stores check-in dates
 * and diary lists as JSON in MMKV. dateLiveData is the observable date; nextMonth and
 * previousMonth move it with Calendar and copy the result into currentDateMillis.
 * setCurrentDateMillis changes only that field, without notifying observers. Each save method
 * turns its data into JSON with Gson and writes it under a key from StringDecryptor.decrypt. The
 * matching load method reads it back, using the TypeToken classes to rebuild the generic Map or
 * List type.
 */
package com.torrerix.education.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.torrerix.component.util.CalendarUtil
import com.torrerix.education.data.CheckInDate
import com.torrerix.education.data.CheckInDiary
import unnamed.MmkvHelper
import unnamed.StringDecryptor
import java.util.Calendar

class CheckInDiaryViewModel : ViewModel() {

    /**
     * Starts at the start of today, as returned by CalendarUtil.getDayStartMillis, so observers
     * get a value before any navigation.
     */
    private val dateLiveData: MutableLiveData<Long> = MutableLiveData(CalendarUtil.getDayStartMillis(System.currentTimeMillis()))

    // 下个月
    fun nextMonth() {
        // Calendar.add rolls the year when needed and clamps the day, so 31 December becomes 31
        // January and 31 January becomes 28 or 29 February.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = dateLiveData.value ?: CalendarUtil.getDayStartMillis(System.currentTimeMillis())
        calendar.add(Calendar.MONTH, 1)
        dateLiveData.value = calendar.timeInMillis

        // Keeps currentDateMillis equal to the date now shown, so getCurrentDateMillis follows
        // navigation.
        currentDateMillis = dateLiveData.value ?: CalendarUtil.getDayStartMillis(System.currentTimeMillis())
        dateLiveData.postValue(currentDateMillis)
    }

    // 上个月
    fun previousMonth() {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = dateLiveData.value ?: CalendarUtil.getDayStartMillis(System.currentTimeMillis())
        calendar.add(Calendar.MONTH, -1)
        dateLiveData.value = calendar.timeInMillis

        currentDateMillis = dateLiveData.value ?: CalendarUtil.getDayStartMillis(System.currentTimeMillis())
        dateLiveData.postValue(currentDateMillis)
    }


    /**
     * Month is 1-based, so 1 is January. February uses the Gregorian leap rule: 2024 gives 29,
     * 1900 gives 28 and 2000 gives 29. Any month outside 1..12 gives 0.
     */
    fun getDaysInMonth(year: Int, month: Int): Int {
        return when (month) {
            1, 3, 5, 7, 8, 10, 12 -> 31
            4, 6, 9, 11 -> 30
            2 -> {
                if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) 29 else 28
            }
            else -> 0 // 错误输入
        }
    }

    // 当前选中的日期
    private var currentDateMillis: Long = CalendarUtil.getDayStartMillis(System.currentTimeMillis())

    fun setCurrentDateMillis(currentDateMillis: Long) {
        this.currentDateMillis = currentDateMillis
    }

    fun getCurrentDateMillis(): Long {
        return currentDateMillis
    }


    fun getDateLiveData() = dateLiveData


    // 保存用户签到的时间
    fun saveCheckInDates(context: Context, checkInDate: Map<Long, CheckInDate>) {
        val gson = Gson()
        val json = gson.toJson(checkInDate)
        MmkvHelper.getMmkv(context).putString(StringDecryptor.decrypt(""), json)
    }

    // 获取
    fun loadCheckInDates(context: Context): MutableMap<Long, CheckInDate> {
        val json = MmkvHelper.getMmkv(context).getString(StringDecryptor.decrypt(""), "") ?: ""
        // A missing or blank entry gives a new empty map, and Gson is not called.
        return if (json.isNotBlank()) {
            val gson = Gson()
            // Gson stores map keys as JSON strings and converts them back to Long using the
            // token's key type.
            gson.fromJson(json, CheckInDateMapTypeToken().type)
        } else {
            mutableMapOf()
        }
    }

    fun saveDiaryList(context: Context, diaryList: MutableList<CheckInDiary>) {
        val gson = Gson()
        val json = gson.toJson(diaryList)
        MmkvHelper.getMmkv(context).putString(StringDecryptor.decrypt(""), json)
    }

    fun loadDiaryList(context: Context): MutableList<CheckInDiary> {
        val json = MmkvHelper.getMmkv(context).getString(StringDecryptor.decrypt(""), "") ?: ""
        // Uses the same empty-on-blank rule as loadCheckInDates; the list type comes from
        // CheckInDiaryListTypeToken.
        return if (json.isNotBlank()) {
            val gson = Gson()
            gson.fromJson(json, CheckInDiaryListTypeToken().type)
        } else {
            mutableListOf()
        }
    }

    fun saveCheckInDiaries(context: Context, checkInDiaries: MutableList<CheckInDiary>) {
        val gson = Gson()
        val json = gson.toJson(checkInDiaries)
        MmkvHelper.getMmkv(context).putString(StringDecryptor.decrypt(""), json)
    }

    fun loadCheckInDiaries(context: Context): MutableList<CheckInDiary> {
        val json = MmkvHelper.getMmkv(context).getString(StringDecryptor.decrypt(""), "") ?: ""
        return if (json.isNotBlank()) {
            val gson = Gson()
            gson.fromJson(json, CheckInDiaryListTypeToken().type)
        } else {
            mutableListOf()
        }
    }
}

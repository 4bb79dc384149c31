package com.torrerix.education.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrerix.component.util.CalendarUtil
import unnamed.MmkvHelper
import unnamed.StringDecryptor
import java.util.Calendar

class EmotionTestViewModel : ViewModel() {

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
        calendar.add(Calendar.MONTH, amount)
        dateLiveData.value = CalendarUtil.getDayStartMillis(calendar.timeInMillis)
    }

    // 每天的测试结果：当天0点 to 结果分组
    fun getEmotionRecords(context: Context): MutableMap<Long, Int> {
        val json = MmkvHelper.getMmkv(context).getString(StringDecryptor.decrypt(""), "")
        return if (!json.isNullOrBlank()) {
            Gson().fromJson(json, EmotionRecordsTypeToken().type)
        } else {
            mutableMapOf()
        }
    }

    // 记下某天的测试结果
    fun saveEmotionRecord(context: Context, date: Long, group: Int) {
        val records = getEmotionRecords(context)
        records[CalendarUtil.getDayStartMillis(date)] = group
        MmkvHelper.getMmkv(context).putString(StringDecryptor.decrypt(""), Gson().toJson(records))
    }

    class EmotionRecordsTypeToken : TypeToken<MutableMap<Long, Int>>()
}

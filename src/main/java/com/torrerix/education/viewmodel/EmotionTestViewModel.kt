package com.torrerix.education.viewmodel

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrerix.component.util.CalendarUtil
import unnamed.MmkvHelper
import unnamed.StringDecryptor

class EmotionTestViewModel : CalendarMonthViewModel() {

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

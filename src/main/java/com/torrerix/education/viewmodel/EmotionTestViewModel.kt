/*
 * Adds a per-day record of test results to the month-browsing state, stored as one JSON map from
 * day-start millis to a result group.
 */
package com.torrerix.education.viewmodel

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrerix.component.util.CalendarUtil
import unnamed.MmkvHelper

private const val KEY_EMOTION_RECORDS = "emotion_records"

class EmotionTestViewModel : CalendarMonthViewModel() {

    // 每天的测试结果：当天0点 to 结果分组
    fun getEmotionRecords(context: Context): MutableMap<Long, Int> {
        val json = MmkvHelper.getMmkv(context).getString(KEY_EMOTION_RECORDS, "")
        return if (!json.isNullOrBlank()) {
            Gson().fromJson(json, EmotionRecordsTypeToken().type)
        } else {
            mutableMapOf()
        }
    }

    // 记下某天的测试结果
    fun saveEmotionRecord(context: Context, date: Long, group: Int) {
        val records = getEmotionRecords(context)
        // The key is normalized to the day start, so a second save on the same day replaces the
        // first.
        records[CalendarUtil.getDayStartMillis(date)] = group
        MmkvHelper.getMmkv(context).putString(KEY_EMOTION_RECORDS, Gson().toJson(records))
    }

    /**
     * Gson writes the Long keys as JSON object names, and this type converts them back to Long.
     */
    class EmotionRecordsTypeToken : TypeToken<MutableMap<Long, Int>>()
}

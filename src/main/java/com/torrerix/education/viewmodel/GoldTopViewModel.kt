/*
 * Keeps a list of countdown timers as one JSON array in the key-value store. Every change loads
 * the whole list, edits it and writes all of it back through saveTimers, so indices passed to
 * updateTimer refer to positions in the stored order.
 */
package com.torrerix.education.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrerix.education.data.GoldTopTimerData
import unnamed.MmkvHelper

private const val KEY_TIMERS = "gold_top_timers"

class GoldTopViewModel : ViewModel() {

    fun addTimer(context: Context, data: GoldTopTimerData) {
        val timers = loadTimers(context)
        // New timers go to the end of the list.
        timers.add(data)
        saveTimers(context, timers)
    }

    // 修改第 index 个倒计时
    fun updateTimer(context: Context, data: GoldTopTimerData, index: Int) {
        val timers = loadTimers(context)
        // An index outside the list is ignored and nothing is written.
        if (index in timers.indices) {
            timers[index] = data
            saveTimers(context, timers)
        }
    }

    fun loadTimers(context: Context): MutableList<GoldTopTimerData> {
        val json = MmkvHelper.getMmkv(context).getString(KEY_TIMERS, "")
        return if (!json.isNullOrBlank()) {
            Gson().fromJson(json, TimerListTypeToken().type)
        } else {
            mutableListOf()
        }
    }

    private fun saveTimers(context: Context, timers: MutableList<GoldTopTimerData>) {
        MmkvHelper.getMmkv(context).putString(KEY_TIMERS, Gson().toJson(timers))
    }

    class TimerListTypeToken : TypeToken<MutableList<GoldTopTimerData>>()
}

/*
 * Reads saved plans from the key-value store as one JSON map from day-start millis to that day's
 * plan list.
 */
package com.torrerix.education.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrerix.education.data.ExcellencePlanData
import unnamed.MmkvHelper

private const val KEY_PLANS = "excellence_plans"

class ExcellenceViewmodel : ViewModel() {

    // 计划按日期（当天0点）分组
    fun getPlansByDate(context: Context): Map<Long, List<ExcellencePlanData>> {
        val json = MmkvHelper.getMmkv(context).getString(KEY_PLANS, "")
        // A blank or missing entry gives an empty map; through the type token, Gson turns the JSON
        // object names back into Long keys.
        return if (!json.isNullOrBlank()) {
            Gson().fromJson(json, PlanMapTypeToken().type)
        } else {
            mutableMapOf()
        }
    }

    class PlanMapTypeToken : TypeToken<Map<Long, List<ExcellencePlanData>>>()
}

/*
 * Keeps the history of scoring rounds as one JSON array in the key-value store, reading it in full
 * and writing it back in full.
 */
package com.torrerix.education.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrerix.education.view.HappyPlayScoreView
import unnamed.MmkvHelper

private const val KEY_COUNT_DATA = "happy_play_records"

class HappyPlayViewModel : ViewModel() {

    // 保存一局计分记录，新的在前
    fun saveCountData(context: Context, data: HappyPlayScoreView.countData) {
        val list = loadCountData(context)
        // Inserting at index 0 keeps the newest round first; a missing or blank entry starts from
        // an empty list.
        list.add(0, data)
        MmkvHelper.getMmkv(context).putString(KEY_COUNT_DATA, Gson().toJson(list))
    }

    fun loadCountData(context: Context): MutableList<HappyPlayScoreView.countData> {
        val json = MmkvHelper.getMmkv(context).getString(KEY_COUNT_DATA, "")
        return if (!json.isNullOrBlank()) {
            Gson().fromJson(json, CountListTypeToken().type)
        } else {
            mutableListOf()
        }
    }

    class CountListTypeToken : TypeToken<MutableList<HappyPlayScoreView.countData>>()
}

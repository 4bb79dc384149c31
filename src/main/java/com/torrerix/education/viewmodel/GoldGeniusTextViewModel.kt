/*
 * Stores the text list as a JSON string in the key-value store and parses it back into
 * GoldGeniusTextData objects.
 */
package com.torrerix.education.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrerix.education.data.GoldGeniusTextData
import unnamed.MmkvHelper

private const val KEY_TEXTS = "gold_genius_texts"

class GoldGeniusTextViewModel : ViewModel() {

    // 课文列表（JSON）
    fun saveTexts(context: Context, json: String) {
        // The string is stored as given; malformed JSON fails only later, when loadTexts parses it
        // and Gson throws JsonSyntaxException.
        MmkvHelper.getMmkv(context).putString(KEY_TEXTS, json)
    }

    fun loadTexts(context: Context): MutableList<GoldGeniusTextData> {
        val json = MmkvHelper.getMmkv(context).getString(KEY_TEXTS, "")
        return if (!json.isNullOrBlank()) {
            Gson().fromJson(json, TextListTypeToken().type)
        } else {
            mutableListOf()
        }
    }

    class TextListTypeToken : TypeToken<MutableList<GoldGeniusTextData>>()
}

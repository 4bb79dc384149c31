/*
 * Persists two idiom lists, mastered and unfamiliar, as Gson JSON strings under separate keys in
 * the store returned by MmkvHelper.getMmkv. Each save overwrites the whole list under its key, and
 * both loads go through load, so a caller must load, change and save the full list.
 */
package com.torrerix.education.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrerix.education.data.DailyIdiomData
import unnamed.MmkvHelper

private const val KEY_MASTERED_IDIOMS = "daily_idiom_mastered"
private const val KEY_UNFAMILIAR_IDIOMS = "daily_idiom_unfamiliar"

class DailyNewIdiomViewModel : ViewModel() {

    // 已掌握的成语
    fun saveMasteredIdioms(context: Context, idioms: MutableList<DailyIdiomData>) {
        MmkvHelper.getMmkv(context).putString(KEY_MASTERED_IDIOMS, Gson().toJson(idioms))
    }

    fun loadMasteredIdioms(context: Context): MutableList<DailyIdiomData> {
        return load(context, KEY_MASTERED_IDIOMS)
    }

    // 不熟悉的成语
    fun saveUnfamiliarIdioms(context: Context, idioms: MutableList<DailyIdiomData>) {
        MmkvHelper.getMmkv(context).putString(KEY_UNFAMILIAR_IDIOMS, Gson().toJson(idioms))
    }

    fun loadUnfamiliarIdioms(context: Context): MutableList<DailyIdiomData> {
        return load(context, KEY_UNFAMILIAR_IDIOMS)
    }

    private fun load(context: Context, key: String): MutableList<DailyIdiomData> {
        val json = MmkvHelper.getMmkv(context).getString(key, "")
        // A missing or blank entry gives a new empty list rather than null.
        return if (!json.isNullOrBlank()) {
            Gson().fromJson(json, IdiomListTypeToken().type)
        } else {
            mutableListOf()
        }
    }

    /**
     * Carries the full generic list type so Gson builds DailyIdiomData elements instead of untyped
     * maps.
     */
    class IdiomListTypeToken : TypeToken<MutableList<DailyIdiomData>>()
}

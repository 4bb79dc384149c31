/*
 * Stores practice progress for three question sets in MMKV: politics, number and civil. Each set
 * has a saved position, an Int that defaults to 0 when nothing is stored, and a question list
 * stored as Gson JSON. Each list getter starts from an empty list and replaces it only when the
 * stored string is not blank, parsing it with the type from CivilQuestionListTypeToken.
 */
package com.torrerix.education.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.torrerix.education.data.CivilQuestionData
import unnamed.MmkvHelper
import unnamed.StringDecryptor

/**
 * @description: 数字逻辑 政治
 */
class CivilTestViewmodel : ViewModel(){


    // 政治 练习
    fun savePoliticsPosition(context: Context,position: Int){
        // The position is stored as given; it is not checked against the list size.
        MmkvHelper.getMmkv(context).putInt(StringDecryptor.decrypt(""),position)
    }

    fun getPoliticsPosition(context: Context): Int {
        // Gives 0 when no politics position has been stored.
        return MmkvHelper.getMmkv(context).getInt(StringDecryptor.decrypt(""),0)
    }

    fun savePoliticsList(context: Context, politicsList: MutableList<CivilQuestionData>){
        // The whole list is written each time, so a save replaces the earlier stored list instead
        // of adding to it.
        val json = Gson().toJson(politicsList)
        MmkvHelper.getMmkv(context).putString(StringDecryptor.decrypt(""),json)
    }

    fun getPoliticsList(context: Context): MutableList<CivilQuestionData> {
        // Stays the empty list when the stored JSON is missing or blank.
        var result = mutableListOf<CivilQuestionData>()
        val json = MmkvHelper.getMmkv(context).getString(StringDecryptor.decrypt(""),"") ?: ""
        if (json.isNotBlank()) {
            val gson = Gson()
            result = gson.fromJson(json, CivilQuestionListTypeToken().type)
        }
        return result
    }

    // 数字 练习
    fun saveNumberList(context: Context,numberList: MutableList<CivilQuestionData>) {
        val json = Gson().toJson(numberList)
        MmkvHelper.getMmkv(context).putString(StringDecryptor.decrypt(""),json)
    }

    fun getNumberList(context: Context): MutableList<CivilQuestionData> {
        // Uses the same fallback as getPoliticsList: an empty list unless a non-blank string is
        // stored.
        var result = mutableListOf<CivilQuestionData>()
        val json = MmkvHelper.getMmkv(context).getString(StringDecryptor.decrypt(""),"") ?: ""
        if (json.isNotBlank()) {
            val gson = Gson()
            result = gson.fromJson(json, CivilQuestionListTypeToken().type)
        }
        return result
    }

    fun saveNumberPosition(context: Context,position: Int) {
        MmkvHelper.getMmkv(context).putInt(StringDecryptor.decrypt(""),position)
    }

    fun getNumberPosition(context: Context): Int {
        // Gives 0 when no number-practice position has been stored.
        return MmkvHelper.getMmkv(context).getInt(StringDecryptor.decrypt(""),0)
    }

    fun saveCivilList(context: Context, civilList: MutableList<CivilQuestionData>) {
        val json = Gson().toJson(civilList)
        // Replaces the stored civil list with the JSON of the whole civilList.
        MmkvHelper.getMmkv(context).putString(StringDecryptor.decrypt(""),json)
    }

    fun getCivilPosition(context: Context): Int {
        return MmkvHelper.getMmkv(context).getInt(StringDecryptor.decrypt(""),0)
    }

    fun getCivilList(context: Context): MutableList<CivilQuestionData> {
        // Stays empty unless non-blank JSON is stored.
        var result = mutableListOf<CivilQuestionData>()
        val json = MmkvHelper.getMmkv(context).getString(StringDecryptor.decrypt(""),"") ?: ""
        if (json.isNotBlank()) {
            val gson = Gson()
            result = gson.fromJson(json,CivilQuestionListTypeToken().type)
        }
        return result
    }

    fun saveCivilPosition(context: Context,position: Int) {
        // Stores the position without checking it against the size of getCivilList.
        MmkvHelper.getMmkv(context).putInt(StringDecryptor.decrypt(""),position)
    }
}

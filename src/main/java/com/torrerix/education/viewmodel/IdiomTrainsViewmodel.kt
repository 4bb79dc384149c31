/*
 * Holds progress through an exercise built on idiomList, a list of string lists. The progress is
 * tracked with two indices, the current and correct texts, a horizontal start coordinate and two
 * integer lists. saveState packs these with randomList into IdiomTrainsViewmodelData and writes
 * the JSON to MMKV. loadState restores them when stored JSON is present. reset rewinds the
 * counters, texts and index lists, and keeps idiomList and randomList.
 */
package com.torrerix.education.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.torrerix.education.data.IdiomTrainsViewmodelData

import unnamed.MmkvHelper
import unnamed.StringDecryptor

class IdiomTrainsViewmodel : ViewModel() {
    /**
     * It starts with one empty inner list, so index 0 is valid before any load. An empty stored
     * list replaces it with a list that has no inner list.
     */
    var idiomList: List<List<String>> = mutableListOf<List<String>>().apply {
        add(mutableListOf())
    }
    var currentIndex = 0
    var randomList: MutableList<String> = mutableListOf()
    var currentTextIndex = 0
    var currentText = ""
    var correctText = ""
    var startX = 0F
    var indexList: MutableList<Int> = mutableListOf()
    var totalList: MutableList<Int> = mutableListOf()

    fun reset(){
        currentIndex = 0
        currentTextIndex = 0
        currentText = ""
        correctText = ""
        startX = 0F
        // New lists are assigned rather than cleared, so references taken earlier keep their old
        // contents.
        indexList = mutableListOf()
        totalList = mutableListOf()
    }
    fun saveState(context: Context) {
        // Constructor order puts randomList second, unlike the field order, and it must match
        // IdiomTrainsViewmodelData's parameters.
        val data = IdiomTrainsViewmodelData(
            idiomList,
            randomList,
            currentIndex,
            currentTextIndex,
            currentText,
            correctText,
            startX,
            indexList,
            totalList
        )
        val kv = MmkvHelper.getMmkv(context)
        kv.putString(StringDecryptor.decrypt(""), Gson().toJson(data))
    }

    fun loadState(context: Context) {
        val kv = MmkvHelper.getMmkv(context)
        val json = kv.getString(StringDecryptor.decrypt(""), "")
        if (!(json ?: "").isNullOrBlank()) {
            val data = Gson().fromJson(json, IdiomTrainsViewmodelData::class.java)
            idiomList = data.idiomList
            if (idiomList.isEmpty()) {
                idiomList = mutableListOf()
            }
            randomList = data.randomList
            if (randomList.isEmpty()) {
                randomList = mutableListOf()
            }
            currentIndex = data.currentIndex
            currentTextIndex = data.currentTextIndex
            currentText = data.currentText
            correctText = data.correctText
            startX = data.startX
            // Unlike idiomList and randomList, these two lists are assigned without an empty
            // check.
            indexList = data.indexList
            totalList = data.totalList
        }
    }
}

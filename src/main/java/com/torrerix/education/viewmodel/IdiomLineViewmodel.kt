/*
 * Holds the state of a round built from a left list and a right list of idiom strings. That state
 * includes a selected index pair, start and end coordinates as float pairs, start and end texts,
 * and lists of selected index pairs. saveState copies every field except isEnabled into
 * IdiomLineViewmodelData and stores it as one JSON string in MMKV. loadState restores those fields
 * only when stored JSON is present and not blank. reset clears the per-round fields and keeps
 * idiomList, idiomTotalList, totalSelectList and isEnabled.
 */
package com.torrerix.education.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.torrerix.education.data.IdiomLineViewmodelData

import unnamed.MmkvHelper
import unnamed.StringDecryptor

class IdiomLineViewmodel : ViewModel() {
    var idiomList = mutableListOf<String>()
    var idiomTotalList = mutableListOf<String>()
    var idiomLeftList = mutableListOf<String>()
    var idiomRightList = mutableListOf<String>()
    /**
     * Both components are -1 after construction and after reset.
     */
    var selectPair = Pair(-1, -1)
    var startPosition = Pair(0F, 0F)
    var endPosition = Pair(0F, 0F)
    var startText = ""
    var endText = ""
    var selectList = mutableListOf<Pair<Int, Int>>()
    var totalSelectList = mutableListOf<Pair<Int, Int>>()
    var isEnabled: Boolean = true
    /**
     * The three lists are cleared in place, so any other holder of these same list references also
     * sees them emptied.
     */
    fun reset() {
        startText = ""
        endText = ""
        selectPair = Pair(-1, -1)
        startPosition = Pair(0F, 0F)
        endPosition = Pair(0F, 0F)
        idiomLeftList.clear()
        idiomRightList.clear()
        selectList.clear()
    }

    fun loadState(context: Context) {
        val kv = MmkvHelper.getMmkv(context)
        val json = kv.getString(StringDecryptor.decrypt(""), "")
        // If nothing is stored or the stored string is blank, every field keeps its current value.
        if (!(json ?: "").isNullOrBlank()) {
            val data = Gson().fromJson(json, IdiomLineViewmodelData::class.java)
            idiomList = data.idiomList
            // An empty loaded list is replaced with a fresh MutableList, and a non-empty one is
            // used as Gson built it.
            if (idiomList.isEmpty()){
                idiomList = mutableListOf()
            }
            idiomTotalList = data.idiomTotalList
            if (idiomTotalList.isEmpty()) {
                idiomTotalList = mutableListOf()
            }
            idiomLeftList = data.idiomLeftList
            if (idiomLeftList.isEmpty()) {
                idiomLeftList = mutableListOf()
            }
            idiomRightList = data.idiomRightList
            if (idiomRightList.isEmpty()) {
                idiomRightList = mutableListOf()
            }
            // Pair values, positions and texts are taken from the snapshot without checks, and
            // isEnabled is left unchanged because it is never saved.
            selectPair = data.selectPair
            startPosition = data.startPosition
            endPosition = data.endPosition
            startText = data.startText
            endText = data.endText
            selectList = data.selectList
            if (selectList.isEmpty()) {
                selectList = mutableListOf()
            }
            totalSelectList = data.totalSelectList
            if (totalSelectList.isEmpty()) {
                totalSelectList = mutableListOf()
            }
        }
    }

    fun saveState(context: Context) {
        // Arguments are positional, so their order must match the IdiomLineViewmodelData
        // constructor parameters exactly.
        val data = IdiomLineViewmodelData(
            idiomList,
            idiomTotalList,
            idiomLeftList,
            idiomRightList,
            selectPair,
            startPosition,
            endPosition,
            startText,
            endText,
            selectList,
            totalSelectList
        )
        val kv = MmkvHelper.getMmkv(context)
        // The whole state is written as one string, replacing the earlier value under that key.
        kv.putString(StringDecryptor.decrypt(""), Gson().toJson(data))
    }
}

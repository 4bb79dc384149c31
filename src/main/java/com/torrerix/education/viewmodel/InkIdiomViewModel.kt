/*
 * Keeps a map from a String key supplied by CheckInTextHelper.helper to an Int flag, stored as one
 * JSON string in MMKV. saveFlag reads the whole map through loadFlags, sets one entry and writes
 * the whole map back.
 */
package com.torrerix.education.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import unnamed.CheckInTextHelper
import unnamed.MmkvHelper
import unnamed.StringDecryptor

class InkIdiomViewModel : ViewModel() {

    /**
     * 将 flag 写入已保存的映射（以 helper 的 key 为键）并存回 MMKV
     */
    fun saveFlag(context: Context, flag: Int) {
        val helper = CheckInTextHelper.helper
        val map = loadFlags(context)
        // Other keys survive, and the same key is overwritten. Example: {"a":1} with key "b" and
        // flag 2 becomes {"a":1,"b":2}.
        map[helper.flagKey()] = flag
        val json = Gson().toJson(map)
        val kv = MmkvHelper.getMmkv(context)
        kv.putString(StringDecryptor.decrypt(""), json)
    }

    /**
     * 读取已保存的 flag 映射，没有数据时返回空映射
     */
    fun loadFlags(context: Context): MutableMap<String, Int> {
        val kv = MmkvHelper.getMmkv(context)
        val json = (kv.getString(StringDecryptor.decrypt(""), "")) ?: ""
        return if (json.isNotBlank()) {
            // The type token makes Gson build a String-to-Int map. Without it, Gson would read the
            // numbers as Doubles.
            Gson().fromJson(json, FlagMapTypeToken().type)
        } else {
            mutableMapOf()
        }
    }

    /**
     * Subclassing TypeToken captures the generic map type at runtime, which a plain class literal
     * cannot express.
     */
    class FlagMapTypeToken : TypeToken<MutableMap<String, Int>>()
}

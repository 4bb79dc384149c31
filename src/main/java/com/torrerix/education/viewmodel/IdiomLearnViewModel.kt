/*
 * Moves one idiom from a to-learn list into a learned list, writes both lists to MMKV as JSON, and
 * publishes the shortened to-learn list through LiveData. It also publishes a Boolean computed
 * from a timestamp by DateTimeUtil.checkDay. Two methods send in-app broadcasts, one carrying the
 * list as JSON and one carrying only an action. The lists are owned by the caller and changed in
 * place, so the list published through LiveData is the caller's own instance.
 */
package com.torrerix.education.viewmodel

import android.content.Context
import android.content.Intent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.Gson
import com.torrerix.component.data.IdiomStoreData
import com.relax.game.utils.util.DateTimeUtil
import com.tencent.mmkv.MMKV

import unnamed.StringDecryptor

class IdiomLearnViewModel : ViewModel() {
    private val idiomText = MutableLiveData<String>()
    private val hintText = MutableLiveData<String>()
    private val dayCheck = MutableLiveData<Boolean>()
    private val dayCheckResult: LiveData<Boolean> = dayCheck

    private val learnList = MutableLiveData<MutableList<IdiomStoreData>>()
    private val learnListLive: LiveData<MutableList<IdiomStoreData>> = learnList
    val learnListLiveData: LiveData<MutableList<IdiomStoreData>> get() = learnListLive

    /**
     * itemPosition must be a valid index into learnIdiomList, or the lookup throws. Example:
     * to-learn [A, B, C] with position 1 adds B to the learned list unless an equal item is
     * already there, and leaves [A, C].
     */
    fun markIdiomLearned(
        haveBeenLearnList: MutableList<IdiomStoreData>,
        learnIdiomList: MutableList<IdiomStoreData>,
        itemPosition: Int,
        kvUtil: MMKV
    ) {
        if (!haveBeenLearnList.contains(learnIdiomList[itemPosition])) {
            haveBeenLearnList.add(learnIdiomList[itemPosition])
        }
        // The removal comes after the copy because the copy reads the item at itemPosition.
        learnIdiomList.removeAt(itemPosition)
        kvUtil.putString(StringDecryptor.decrypt(""), Gson().toJson(learnIdiomList))
        kvUtil.putString(StringDecryptor.decrypt(""), Gson().toJson(haveBeenLearnList))
        // setValue must run on the main thread, and observers receive the same mutable list
        // instance that was just saved.
        learnList.value = learnIdiomList

    }

    fun refreshDayCheck(lastTime: Long) {
        // Like markIdiomLearned, this uses setValue, so it must be called on the main thread.
        dayCheck.value = DateTimeUtil.checkDay(lastTime)
    }

    /**
     * The whole list travels as one JSON string extra, and LocalBroadcastManager delivers it only
     * to receivers registered in this app process.
     */
    fun broadcastLearnList(context: Context, learnIdiomList: List<IdiomStoreData>) {
        val json = Gson().toJson(learnIdiomList)
        val intent = Intent(StringDecryptor.decrypt(""))
        intent.putExtra(StringDecryptor.decrypt(""), json)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    fun sendUpdateBroadcast(context: Context) {
        // The intent has an action and no extras, so receivers learn only that the event happened.
        val intent = Intent(StringDecryptor.decrypt(""))
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    fun getDayCheckResult(): LiveData<Boolean> = dayCheckResult
}

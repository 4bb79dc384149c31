/*
 * Robolectric tests of three view models, each taken from a ViewModelProvider scoped to a set-up
 * AppCompatActivity. CivilTestViewmodel saves and reloads a question list. IdiomLearnViewModel
 * moves an idiom between lists, reports a day check, and sends two local broadcasts.
 * InkIdiomViewModel saves a flag that a new instance reads back.
 */
package com.torrerix.education.viewmodel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.Gson
import com.torrerix.component.data.IdiomStoreData
import com.torrerix.education.data.CivilQuestionData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.CheckInTextHelper
import unnamed.MmkvHelper
import unnamed.StringDecryptor

/** The view models nothing in the tree calls, got from an activity's ViewModelProvider as a screen would. */
@RunWith(RobolectricTestRunner::class)
class ViewModelsTest {
    /**
     * A new activity is built for each test instance, so view models are never shared between
     * tests.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun civilTestKeepsItsList() {
        val vm = ViewModelProvider(activity)[CivilTestViewmodel::class.java]
        // Saving two default questions and reading them back gives exactly two.
        vm.savePoliticsList(activity, mutableListOf(CivilQuestionData(), CivilQuestionData()))
        assertEquals(2, vm.getPoliticsList(activity).size)
    }

    @Test
    fun idiomLearnMarksLearnedChecksDayAndBroadcasts() {
        val vm = ViewModelProvider(activity)[IdiomLearnViewModel::class.java]
        val learned = mutableListOf(IdiomStoreData("亡羊补牢"))
        val toLearn = mutableListOf(IdiomStoreData("亡羊补牢"), IdiomStoreData("刻舟求剑"))
        // Marking index 0 adds that idiom to the learned list and publishes a learn list without
        // it, leaving only 刻舟求剑.
        vm.markIdiomLearned(learned, toLearn, 0, MmkvHelper.getMmkv(activity))
        assertEquals(listOf(IdiomStoreData("亡羊补牢")), learned)
        assertEquals(listOf(IdiomStoreData("刻舟求剑")), vm.learnListLiveData.value)

        // A check time two days old gives true, and a check time of now gives false.
        vm.refreshDayCheck(System.currentTimeMillis() - 2 * 86_400_000L)
        assertTrue(vm.getDayCheckResult().value!!)
        vm.refreshDayCheck(System.currentTimeMillis())
        assertFalse(vm.getDayCheckResult().value!!)

        val received = mutableListOf<Intent>()
        // The receiver listens on LocalBroadcastManager for the action string returned by
        // StringDecryptor.decrypt.
        LocalBroadcastManager.getInstance(activity).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                received.add(intent)
            }
        }, IntentFilter(StringDecryptor.decrypt("")))
        vm.broadcastLearnList(activity, toLearn)
        vm.sendUpdateBroadcast(activity)
        // Local broadcasts are delivered through the main looper, so it is run before counting:
        // two sends give two intents.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, received.size)
        // The first intent carries the learn list as a JSON array of IdiomStoreData, under an
        // extra name also taken from StringDecryptor.decrypt, and it equals the list sent.
        val sent = Gson().fromJson(received[0].getStringExtra(StringDecryptor.decrypt("")), Array<IdiomStoreData>::class.java)
        assertEquals(toLearn, sent.toList())
    }

    @Test
    fun inkIdiomFlagsAreKept() {
        // The flag is saved through the provider's instance and read back through a new instance,
        // so it must come from storage; the map is keyed by CheckInTextHelper.flagKey().
        ViewModelProvider(activity)[InkIdiomViewModel::class.java].saveFlag(activity, 2)
        val flags = InkIdiomViewModel().loadFlags(activity)
        assertEquals(mapOf(CheckInTextHelper.flagKey() to 2), flags)
    }
}

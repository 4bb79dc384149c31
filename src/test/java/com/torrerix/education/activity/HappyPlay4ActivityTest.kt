package com.torrerix.education.activity

import android.content.Intent
import android.os.Looper
import com.google.gson.Gson
import com.torrerix.education.dialog.HappyResetDialog
import com.torrerix.education.dialog.HappySaveDialog
import com.torrerix.education.dialog.HappyScoreTo0Dialog
import com.torrerix.education.view.HappyPlayScoreView
import com.torrerix.education.viewmodel.HappyPlayViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HappyPlay4ActivityTest {
    @Test
    fun scoresRunsTheStopwatchResetsSavesAndEdits() {
        val teams = listOf("A", "B", "C", "D").map { HappyPlayScoreView.teamData(it, 3, 1, "#FF0000") }
        val intent = Intent(RuntimeEnvironment.getApplication(), HappyPlay4Activity::class.java).putExtra("", Gson().toJson(teams))
        val activity = Robolectric.buildActivity(HappyPlay4Activity::class.java, intent).setup().get()
        val b = activity.binding
        b.team3Panel.performClick()
        assertEquals("4", b.team3Score.text.toString())
        HappyPlay2ActivityTest.swipe(b.team0Panel)
        assertEquals("2", b.team0Score.text.toString())

        val looper = shadowOf(Looper.getMainLooper())
        b.timerButton.performClick()
        looper.idleFor(Duration.ofSeconds(10))
        assertTrue(b.timerText.text.toString(), b.timerText.text.endsWith(":10"))
        b.timerButton.performClick()
        looper.idleFor(Duration.ofSeconds(3))
        assertTrue(b.timerText.text.endsWith(":10"))

        b.resetButton.performClick()
        (ShadowDialog.getLatestDialog() as HappyResetDialog).binding.tvKeep.performClick()
        (ShadowDialog.getLatestDialog() as HappyScoreTo0Dialog).binding.tvIkn.performClick()
        b.saveButton.performClick()
        (ShadowDialog.getLatestDialog() as HappySaveDialog).binding.tvNextOne.performClick()
        val record = HappyPlayViewModel().loadCountData(activity).single().team
        assertEquals(listOf(2, 3, 3, 4), record.map { it.score })
        assertEquals(listOf(0, 0, 0, 0), record.map { it.big })

        b.editButton.performClick()
        assertEquals(HappyPlayEditActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}

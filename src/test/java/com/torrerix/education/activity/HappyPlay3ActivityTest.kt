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
class HappyPlay3ActivityTest {
    @Test
    fun scoresRunsTheStopwatchResetsSavesAndEdits() {
        val teams = listOf(HappyPlayScoreView.teamData("A", 0, 0, "#FF0000"), HappyPlayScoreView.teamData("B", -98, 0, "#00FF00"), HappyPlayScoreView.teamData("C", 5, 3, "#0000FF"))
        val intent = Intent(RuntimeEnvironment.getApplication(), HappyPlay3Activity::class.java).putExtra("", Gson().toJson(teams))
        val activity = Robolectric.buildActivity(HappyPlay3Activity::class.java, intent).setup().get()
        val b = activity.binding
        b.team3Panel.performClick()
        assertEquals("6", b.team3Score.text.toString())
        repeat(2) { HappyPlay2ActivityTest.swipe(b.team2Panel) }
        assertEquals("-99", b.team2Score.text.toString())

        val looper = shadowOf(Looper.getMainLooper())
        b.timerButton.performClick()
        looper.idleFor(Duration.ofSeconds(10))
        assertTrue(b.timerText.text.toString(), b.timerText.text.endsWith(":10"))
        b.timerButton.performClick()
        looper.idleFor(Duration.ofSeconds(3))
        assertTrue(b.timerText.text.endsWith(":10"))

        b.resetButton.performClick()
        (ShadowDialog.getLatestDialog() as HappyResetDialog).binding.tvOk.performClick()
        (ShadowDialog.getLatestDialog() as HappyScoreTo0Dialog).binding.tvIkn.performClick()
        b.team1Panel.performClick()
        assertEquals("1", b.team1Score.text.toString())

        b.saveButton.performClick()
        (ShadowDialog.getLatestDialog() as HappySaveDialog).binding.tvNextOne.performClick()
        assertEquals(listOf(1, 0, 0), HappyPlayViewModel().loadCountData(activity).single().team.map { it.score })

        b.editButton.performClick()
        assertEquals(HappyPlayEditActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}

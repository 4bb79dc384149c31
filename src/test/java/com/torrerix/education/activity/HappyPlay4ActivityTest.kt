/*
 * Checks the four-team score screen the same way as the three-team one, with its panels counted
 * from 0. It also checks that each score screen finishes at once when started with no teams in its
 * intent.
 */
package com.torrerix.education.activity

import android.content.Intent
import com.google.gson.Gson
import com.torrerix.education.view.HappyPlayScoreView.teamData
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HappyPlay4ActivityTest {
    @Test
    fun scoresRunsTheStopwatchResetsSavesAndEdits() {
        // All four teams start at score 3, so one tap on team3Panel gives 4 and one swipe on
        // team0Panel gives 2.
        val teams = listOf("A", "B", "C", "D").map { teamData(it, 3, 1, "#FF0000") }
        val intent = Intent(RuntimeEnvironment.getApplication(), HappyPlay4Activity::class.java).putExtra("", Gson().toJson(teams))
        val activity = Robolectric.buildActivity(HappyPlay4Activity::class.java, intent).setup().get()
        val b = activity.binding
        b.team3Panel.performClick()
        swipeAcross(b.team0Panel)
        assertEquals(listOf("4", "2"), listOf(b.team3Score.text, b.team0Score.text).map { it.toString() })

        runAndPauseStopwatch(b.timerButton, b.timerText)

        // This reset is confirmed through tvOk rather than tvKeep, and it must set all four scores
        // to 0.
        val saved = resetThenSave(b.resetButton, { it.binding.tvOk }, b.saveButton)
        assertEquals(listOf(0, 0, 0, 0), saved.map { it.score })
        b.editButton.performClick()
        assertEquals(HappyPlayEditActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aScoreScreenStartedWithoutTeamsFinishes() {
        // Each activity is built without an intent, so no team JSON reaches it; each must be
        // finishing right after setup.
        listOf(HappyPlay2Activity::class.java, HappyPlay3Activity::class.java, HappyPlay4Activity::class.java).forEach {
            assertTrue(Robolectric.buildActivity(it).setup().get().isFinishing)
        }
    }
}

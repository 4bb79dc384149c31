/*
 * Drives the three-team score screen from start to finish under Robolectric. The teams go in as
 * Gson JSON in the launch intent. A tap and two swipes change two scores, and the stopwatch is run
 * and paused. The test then checks a reset and a save, and the edit button must open the edit
 * screen and finish this one.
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
class HappyPlay3ActivityTest {
    @Test
    fun scoresRunsTheStopwatchResetsSavesAndEdits() {
        // B starts at -98. After two swipes below it must read -99, not -100, so the score stops
        // at -99.
        val teams = listOf(teamData("A", 0, 1, "#FF0000"), teamData("B", -98, 0, "#00FF00"), teamData("C", 5, 3, "#0000FF"))
        val intent = Intent(RuntimeEnvironment.getApplication(), HappyPlay3Activity::class.java).putExtra("", Gson().toJson(teams))
        val activity = Robolectric.buildActivity(HappyPlay3Activity::class.java, intent).setup().get()
        val b = activity.binding
        b.team3Panel.performClick()
        repeat(2) { swipeAcross(b.team2Panel) }
        assertEquals(listOf("6", "-99"), listOf(b.team3Score.text, b.team2Score.text).map { it.toString() })

        runAndPauseStopwatch(b.timerButton, b.timerText)

        val saved = resetThenSave(b.resetButton, { it.binding.tvKeep }, b.saveButton)
        // The reset confirmed through tvKeep must keep every score (0, -99, 6) and set every big
        // value to 0; they began at 1, 0 and 3.
        assertEquals(listOf(0 to 0, -99 to 0, 6 to 0), saved.map { it.score to it.big })
        b.editButton.performClick()
        assertEquals(HappyPlayEditActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}

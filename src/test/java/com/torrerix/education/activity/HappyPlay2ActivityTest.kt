/*
 * Drives HappyPlay2Activity, which is started with two teams passed as a Gson JSON string, through
 * scoring taps and swipes, the stopwatch, the reset and save dialogs, and the edit button. The
 * helpers are internal so other tests in the package can reuse them. swipeAcross sends a down
 * event and an up event 190 px to the right. resetThenSave confirms the reset, zero and save
 * dialogs, then reads back the teams of the single saved record. runAndPauseStopwatch checks that
 * the timer reaches ten seconds and holds when paused.
 */
package com.torrerix.education.activity

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.torrerix.education.dialog.HappyResetDialog
import com.torrerix.education.dialog.HappySaveDialog
import com.torrerix.education.dialog.HappyScoreTo0Dialog
import com.torrerix.education.view.HappyPlayScoreView.teamData
import com.torrerix.education.viewmodel.HappyPlayViewModel
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** A horizontal swipe across [view]. */
internal fun swipeAcross(view: View) {
    val t = SystemClock.uptimeMillis()
    // Both events share the down time t. The up event comes 80 ms later, 190 px right and 2 px
    // down.
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 200f, 12f, 0))
}

/** Confirms the reset menu's choice, then the save dialog; returns the saved record's teams. */
internal fun resetThenSave(reset: View, choose: (HappyResetDialog) -> View, save: View): List<teamData> {
    reset.performClick()
    // choose picks which button of the reset menu to press.
    choose(ShadowDialog.getLatestDialog() as HappyResetDialog).performClick()
    (ShadowDialog.getLatestDialog() as HappyScoreTo0Dialog).binding.tvIkn.performClick()
    save.performClick()
    (ShadowDialog.getLatestDialog() as HappySaveDialog).binding.tvNextOne.performClick()
    // Reads storage through a fresh view model; single() fails unless exactly one record was
    // saved.
    return HappyPlayViewModel().loadCountData(reset.context).single().team
}

/** Starts the stopwatch, checks it shows ten seconds, pauses it and checks it stays. */
internal fun runAndPauseStopwatch(button: View, text: TextView) {
    button.performClick()
    // The paused looper's clock moves ten seconds, so the display must end in :10. The text is
    // passed as the message so a failure shows what was displayed.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
    assertTrue(text.text.toString(), text.text.endsWith(":10"))
    button.performClick()
    // Three more seconds after pausing must leave the display at :10.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    assertTrue(text.text.endsWith(":10"))
}

@RunWith(RobolectricTestRunner::class)
class HappyPlay2ActivityTest {
    @Test
    fun scoresRunsTheStopwatchResetsSavesAndEdits() {
        val teams = listOf(teamData("A", 0, 2, "#FF0000"), teamData("B", 98, 1, "#00FF00"))
        val intent = Intent(RuntimeEnvironment.getApplication(), HappyPlay2Activity::class.java).putExtra("", Gson().toJson(teams))
        val activity = Robolectric.buildActivity(HappyPlay2Activity::class.java, intent).setup().get()
        val b = activity.binding
        b.n.performClick()
        repeat(2) { b.o.performClick() }
        // The starting scores of 0 and 98 read as 1 and 99 after these taps.
        assertEquals(listOf("A", "1", "99"), listOf(b.h.text, b.l.text, b.m.text).map { it.toString() })
        repeat(2) { swipeAcross(b.n) }
        // Two swipes take the first score from 1 to -1, so it can go below zero.
        assertEquals("-1", b.l.text.toString())

        runAndPauseStopwatch(b.g, b.p)

        val saved = resetThenSave(b.j, { it.binding.tvOk }, b.k)
        // The reset reaches the saved record: both scores are 0.
        assertEquals(listOf(0, 0), saved.map { it.score })
        b.f.performClick()
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals(HappyPlayEditActivity::class.java.name, edit.component!!.className)
        assertEquals(listOf("A", "B"), Gson().fromJson(edit.getStringExtra(""), Array<teamData>::class.java).map { it.name })
        // Opening edit passes the team names on as JSON and finishes this screen.
        assertTrue(activity.isFinishing)
    }
}

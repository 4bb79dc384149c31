package com.torrerix.education.activity

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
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
class HappyPlay2ActivityTest {
    @Test
    fun scoresRunsTheStopwatchResetsSavesAndEdits() {
        val teams = listOf(HappyPlayScoreView.teamData("A", 0, 2, "#FF0000"), HappyPlayScoreView.teamData("B", 98, 1, "#00FF00"))
        val intent = Intent(RuntimeEnvironment.getApplication(), HappyPlay2Activity::class.java).putExtra("", Gson().toJson(teams))
        val activity = Robolectric.buildActivity(HappyPlay2Activity::class.java, intent).setup().get()
        val b = activity.binding
        assertEquals("A", b.h.text.toString())
        b.n.performClick()
        b.o.performClick()
        b.o.performClick()
        assertEquals("1", b.l.text.toString())
        assertEquals("99", b.m.text.toString())
        swipe(b.n)
        swipe(b.n)
        assertEquals("-1", b.l.text.toString())

        val looper = shadowOf(Looper.getMainLooper())
        b.g.performClick()
        looper.idleFor(Duration.ofSeconds(10))
        assertTrue(b.p.text.toString(), b.p.text.endsWith(":10"))
        b.g.performClick()
        looper.idleFor(Duration.ofSeconds(3))
        assertTrue(b.p.text.endsWith(":10"))

        b.j.performClick()
        (ShadowDialog.getLatestDialog() as HappyResetDialog).binding.tvOk.performClick()
        (ShadowDialog.getLatestDialog() as HappyScoreTo0Dialog).binding.tvIkn.performClick()
        b.o.performClick()
        assertEquals("1", b.m.text.toString())

        b.k.performClick()
        (ShadowDialog.getLatestDialog() as HappySaveDialog).binding.tvNextOne.performClick()
        assertEquals(listOf(0, 1), HappyPlayViewModel().loadCountData(activity).single().team.map { it.score })

        b.f.performClick()
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals(HappyPlayEditActivity::class.java.name, edit.component!!.className)
        assertEquals(listOf(0, 1), Gson().fromJson(edit.getStringExtra(""), Array<HappyPlayScoreView.teamData>::class.java).map { it.score })
        assertTrue(activity.isFinishing)
    }

    companion object {
        fun swipe(view: View) {
            val t = SystemClock.uptimeMillis()
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 200f, 12f, 0))
        }
    }
}

/*
 * Robolectric tests that build page_step's dialogs directly on a bare AppCompatActivity, show
 * them, click bound views and move the main looper's clock to check how each ends. A local counter
 * records the open callback and a flag records the flight's end.
 */
package com.torrerix.page_step.dialog

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.torrerix.page_step.data.StepViewData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** page_step's dialogs, opened as the step page would open them. */
@RunWith(RobolectricTestRunner::class)
class StepDialogsTest {
    /**
     * JUnit makes a new test instance per test, so each test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun crashRedPacketOpensAfterClickGuardAndCloses() {
        var opened = 0
        val dialog = CrashRedPacketDialog(activity, StepViewData(isMan = 3)) { opened++ }
        dialog.show()
        dialog.binding.openImage.performClick()
        assertEquals("open is guarded while the highlight shows", 0, opened)
        // 1100 ms of clock gets past the open guard; the same click now calls back once and closes
        // the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        dialog.binding.openImage.performClick()
        assertEquals(1, opened)
        assertFalse(dialog.isShowing)

        // Closing a second dialog must not call its open callback, so the count stays at 1.
        val other = CrashRedPacketDialog(activity, StepViewData()) { opened++ }
        other.show()
        other.binding.closeImage.performClick()
        assertFalse(other.isShowing)
        assertEquals(1, opened)
    }

    @Test
    fun flyViewFlightEndsInCallback() {
        var done = false
        val dialog = FlyViewDialog(activity, 0f, 0f, 300f, 400f) { done = true }
        dialog.show()
        // Five seconds of clock is enough for the flight to end; by then the callback has run and
        // flyView is GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(done)
        assertEquals(View.GONE, dialog.binding.flyView.visibility)
    }
}

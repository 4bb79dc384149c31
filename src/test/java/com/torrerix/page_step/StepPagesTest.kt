/*
 * Robolectric tests that drive the step pages as a user would. Each test builds its host, either
 * AudioActivity or a bare FragmentActivity holding StepFragment. It then clicks bound views, moves
 * the paused main looper's clock with idle(), and checks view state, public flags and the dialog
 * Robolectric saw shown last. Delayed work only runs when idle() advances the clock, so the waits
 * between clicks decide which stage of each flow the assertions see.
 */
package com.torrerix.page_step

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import com.google.gson.Gson
import com.torrerix.page_step.activity.AudioActivity
import com.torrerix.page_step.data.AudioItem
import com.torrerix.page_step.data.AudioViewData
import com.torrerix.page_step.dialog.AutoRedPackDialog
import com.torrerix.page_step.dialog.RedPacketRewardDialog
import com.torrerix.page_step.fragment.StepFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StepPagesTest {

    /**
     * Runs every main-looper task due within ms of virtual time, advancing the clock by that much;
     * with the default 0 only tasks already due run, which covers work a click posts without
     * delay.
     */
    private fun idle(ms: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    @Test
    fun audioActivityShowsItemsAndBlinksTipsOfTheClickedOne() {
        val data = AudioViewData(audioList = listOf(AudioItem("first"), AudioItem("second")))
        // The data travels as Gson JSON in the intent extra keyed by AudioActivity.EXTRA_DATA; the
        // two items' names are expected back as the texts of i and j.
        val intent = Intent(RuntimeEnvironment.getApplication(), AudioActivity::class.java)
            .putExtra(AudioActivity.EXTRA_DATA, Gson().toJson(data))
        val controller = Robolectric.buildActivity(AudioActivity::class.java, intent).setup()
        val activity = controller.get()

        assertEquals("first", activity.binding.i.text.toString())
        assertEquals("second", activity.binding.j.text.toString())
        assertEquals(View.INVISIBLE, activity.binding.k.visibility)

        // A click on j makes item 1 current and sets isTipsRunning; the later click on i, 500 ms
        // of clock on, makes item 0 current.
        activity.binding.j.performClick()
        assertEquals(1, activity.currentIndex)
        assertTrue(activity.isTipsRunning)
        idle(500)
        activity.binding.i.performClick()
        assertEquals(0, activity.currentIndex)
        // Tearing the activity down through pause, stop and destroy must leave isTipsRunning
        // false, so the tips end with the lifecycle.
        controller.pause().stop().destroy()
        assertFalse(activity.isTipsRunning)
    }

    @Test
    fun redPacketFliesToTheMiddleAndOpensTheRewardDialog() {
        // Built with no intent, so the activity starts without EXTRA_DATA; the red-packet flow is
        // expected to work regardless.
        val controller = Robolectric.buildActivity(AudioActivity::class.java).setup()
        val activity = controller.get()
        activity.binding.g.performClick()
        // Five seconds of clock give the red packet's flight time to end; after it, the reward
        // dialog is the latest shown and h is GONE.
        idle(5000)
        val dialog = ShadowDialog.getLatestDialog()
        // `is` is also false for a null latest dialog, so no dialog at all fails here rather than
        // throwing.
        assertTrue(dialog is RedPacketRewardDialog)
        assertEquals(View.GONE, activity.binding.h.visibility)
        dialog.dismiss()
        // A further five seconds after dismissing must not bring h back.
        idle(5000)
        assertEquals(View.GONE, activity.binding.h.visibility)
    }

    @Test
    fun stepFragmentCollectsPendingStepsThroughTheAutoRedPackDialog() {
        // A bare FragmentActivity is enough as host; commitNow attaches the fragment and creates
        // its view before getBinding() is used.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = StepFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        // 无未领取积分时不弹窗
        fragment.getBinding().rewardContainer.performClick()
        idle()
        // Checks only the type, so no dialog, or an older dialog of another kind, passes.
        assertFalse(ShadowDialog.getLatestDialog() is AutoRedPackDialog)

        // With 2500 pending, the dialog is expected to read "0.25": 2500 divided by 10000.
        fragment.setPendingReward(2500f)
        fragment.getBinding().rewardContainer.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AutoRedPackDialog
        assertEquals("0.25", dialog.binding.tvAmount.text.toString())

        // 广告关闭后领取，金额飞进奖励区域
        dialog.binding.ivRedPacket.performClick()
        // The tap's work runs with no clock moved: the dialog is already closed.
        idle()
        assertFalse(dialog.isShowing)
        idle(5000)
        // After five seconds the amount's flight has ended and tvReward reads "+"; 1.5 s more and
        // it is GONE.
        assertEquals("+", fragment.getBinding().tvReward.text.toString())
        idle(1500)
        assertEquals(View.GONE, fragment.getBinding().tvReward.visibility)
    }

}

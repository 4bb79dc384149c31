/*
 * A Robolectric test that adds FloatingRedPacketFragment to a bare activity, taps its red packet,
 * and follows the reward dialog that opens until a tap on the dialog's own red packet closes it.
 */
package com.torrerix.page_step.fragment

import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.torrerix.page_step.dialog.RedPacketRewardDialog
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FloatingRedPacketFragmentTest {
    @Test
    fun redPacketOpensRewardDialogThenRewardVideo() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = FloatingRedPacketFragment().apply {
            // The arguments carry a JSON object whose three URL fields are all empty.
            arguments = Bundle().apply { putString("", """{"redPacketUrl":"","titleUrl":"","conUrl":""}""") }
        }
        // commitNow creates the fragment's view before getBinding() is called.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        fragment.getBinding().redPacket.performClick()
        // Runs the work the tap posted, which shows the reward dialog.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as RedPacketRewardDialog
        assertTrue(dialog.isShowing)
        // the ad stand-in answers at once as a closed video; the dialog closes
        dialog.getBinding().ivRedPacket.performClick()
        // Checked without idling: the dialog is already closed when performClick returns.
        assertFalse(dialog.isShowing)
    }
}

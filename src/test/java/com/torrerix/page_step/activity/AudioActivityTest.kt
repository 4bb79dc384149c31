package com.torrerix.page_step.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.torrerix.component.util.GlideUtils
import com.torrerix.page_step.data.AudioItem
import com.torrerix.page_step.data.AudioViewData
import com.torrerix.page_step.dialog.RedPacketRewardDialog
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.time.Duration
import javax.imageio.ImageIO

/** The audio page's tips (StartTips, StopTips) and its red packet flight (ShowFlyDialogRunnable). */
@RunWith(RobolectricTestRunner::class)
class AudioActivityTest {
    @get:Rule
    val folder = TemporaryFolder()

    private fun png(name: String, rgb: Int): String {
        val image = BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 4) for (y in 0 until 4) image.setRGB(x, y, rgb)
        val file = folder.newFile(name)
        ImageIO.write(image, "png", file)
        return file.path
    }

    private fun start(on: String, off: String): AudioActivity {
        val data = AudioViewData(listOf(AudioItem("a"), AudioItem("b")), on, off, on, off)
        val intent = Intent(RuntimeEnvironment.getApplication(), AudioActivity::class.java)
            .putExtra(AudioActivity.EXTRA_DATA, Gson().toJson(data))
        return Robolectric.buildActivity(AudioActivity::class.java, intent).setup().get()
    }

    private fun shown(view: ImageView): Bitmap? = (view.drawable as? BitmapDrawable)?.bitmap

    /** Loads the image once so that later loads of it come from Glide's memory cache at once. */
    private fun loaded(url: String, view: ImageView, other: Bitmap? = null): Bitmap {
        GlideUtils.loadImage(url, view)
        val end = System.currentTimeMillis() + 10_000
        while ((shown(view) == null || shown(view) === other) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        return shown(view)!!
    }

    @Test
    fun tipBlinksWhilePlayingAndStopRestoresIt() {
        val on = png("on.png", 0xFF0000)
        val off = png("off.png", 0x0000FF)
        val activity = start(on, off)
        val tip = activity.binding.o
        val onImage = loaded(on, tip)
        val offImage = loaded(off, tip, onImage)
        val looper = shadowOf(Looper.getMainLooper())

        activity.lifecycleScope.launch { stopTips(activity) }
        looper.idleFor(Duration.ofMillis(200))
        assertSame("stop shows the current item's tip lit", onImage, shown(tip))

        activity.binding.i.performClick()
        looper.idle()
        assertTrue(activity.isTipsRunning)
        assertSame(onImage, shown(tip))
        looper.idleFor(Duration.ofMillis(100))
        assertSame(offImage, shown(tip))
        looper.idleFor(Duration.ofMillis(100))
        assertSame(onImage, shown(tip))
    }

    @Test
    fun redPacketFliesToCentreAndOpensRewardDialog() {
        val activity = start("", "")
        activity.binding.g.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertTrue(ShadowDialog.getLatestDialog() is RedPacketRewardDialog)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(View.GONE, activity.binding.h.visibility)
    }
}

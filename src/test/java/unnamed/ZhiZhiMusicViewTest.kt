/*
 * Plays real WAV files through ZhiZhiMusicView in Robolectric and checks the play bar, the song
 * name, the play button's image, the selected row and the private ExoPlayer's state.
 * ClockedAudioTrack moves the playback head only with the virtual clock while playing, so a song
 * neither ends at once nor looks stuck. The test serves the song data through TestContent and
 * opens the view on a fresh activity. It then taps rows and moves the clock in small steps until
 * each expected image shows. Finally it destroys the activity and opens a second view to check
 * what was restored.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.media.AudioTrack
import android.os.Looper
import android.os.SystemClock
import android.view.View
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import androidx.appcompat.app.AppCompatActivity
import com.torrerix.education.TestContent
import com.torrerix.education.databinding.EducationItemZhizhiMusicBinding
import com.torrerix.education.databinding.EducationViewZhizhiMusicBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

/** An AudioTrack whose head moves with the clock while playing, as a device's does (Robolectric's plays all it is given at once). */
@Implements(AudioTrack::class)
class ClockedAudioTrack : ShadowAudioTrack() {
    /**
     * The AudioTrack behind this shadow, read for its play state and sample rate.
     */
    @field:RealObject private lateinit var track: AudioTrack
    private var playedMs = 0L
    /**
     * Set when the shadow is created; each read moves it to now, so time spent paused is skipped
     * rather than added later.
     */
    private var lastMs = SystemClock.uptimeMillis()

    @Implementation
    override fun getPlaybackHeadPosition(): Int {
        val now = SystemClock.uptimeMillis()
        if (track.playState == AudioTrack.PLAYSTATE_PLAYING) playedMs += now - lastMs
        lastMs = now
        // Frames played so far at the track's rate, never more than Robolectric's own head allows:
        // 250 ms playing at 8000 Hz gives 2000 frames.
        return minOf(super.getPlaybackHeadPosition(), (playedMs * track.sampleRate / 1000).toInt())
    }
}

/**
 * NATIVE graphics give real bitmap pixels, which playImage reads to tell the two button images
 * apart.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ClockedAudioTrack::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ZhiZhiMusicViewTest {
    /** Ten seconds of silence, 8 kHz 16-bit mono WAV. */
    private fun song(): String {
        // 8000 samples a second at 2 bytes each for 10 seconds: 160000 bytes of zeros.
        val bytes = 8000 * 2 * 10
        // The standard 44-byte PCM WAV header: RIFF size is 36 plus the data length, then a
        // 16-byte fmt chunk with format 1, one channel, 8000 Hz, 16000 bytes a second, 2-byte
        // frames and 16 bits.
        val wav = ByteBuffer.allocate(44 + bytes).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".toByteArray()).putInt(36 + bytes)
            .put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(bytes)
        return File.createTempFile("song", ".wav").apply { writeBytes(wav.array()) }.toURI().toString()
    }

    /**
     * A 1×1 PNG of one colour, so the pixel at (0, 0) shows which image was loaded.
     */
    private fun image(color: Int): String = File.createTempFile("img", ".png").apply {
        outputStream().use { Bitmap.createBitmap(intArrayOf(color), 1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.path

    /**
     * Red is the pause image and green the play image; a red button is what the test waits for
     * while a song plays.
     */
    private val pauseImg = image(Color.RED)
    private val playImg = image(Color.GREEN)
    /**
     * Two pages of songs, with two songs and one song, each its own temp WAV; the server is
     * stopped after each test.
     */
    private val server = TestContent.serve(mapOf("zhiZhiMusicData" to """[
        {"items":[{"name":"Rain","url":"${song()}"},{"name":"Wind","url":"${song()}"}]},
        {"items":[{"name":"Sea","url":"${song()}"}]}]"""))

    @After
    fun stop() = server.stop()

    private fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun open(): Pair<org.robolectric.android.controller.ActivityController<AppCompatActivity>, EducationViewZhizhiMusicBinding> {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // The theme colour and button image paths are set before attachView.
        val view = ZhiZhiMusicView(controller.get()).apply {
            setDataJson("""{"themeColor":"#3366FF","pauseImgUrl":"$pauseImg","starImgUrl":"$playImg"}""")
            attachView()
        }
        controller.get().setContentView(view)
        // The view's first child is the layout the binding reads.
        val b = EducationViewZhizhiMusicBinding.bind(view.getChildAt(0))
        // Waits until the pager has made the page tagged with its current index, so row() can find
        // it.
        TestContent.waitUntil { b.viewPager.findViewWithTag<View>("page_${b.viewPager.currentItem}") != null }
        idle()
        return controller to b
    }

    /**
     * Finds the page by its tag and then the row's holder; !! fails the test if that row is not
     * laid out yet.
     */
    private fun row(b: EducationViewZhizhiMusicBinding, page: Int, position: Int): View =
        EducationItemZhizhiMusicBinding.bind(b.viewPager.findViewWithTag("page_$page")).recyclerView
            .findViewHolderForAdapterPosition(position)!!.itemView

    /** Moves the clock 10 ms at a time until [condition] holds. */
    private fun waitFor(condition: () -> Boolean) = TestContent.waitUntil { idle(10); condition() }

    private fun playImage(b: EducationViewZhizhiMusicBinding) = (b.ivPlay.drawable as? BitmapDrawable)?.bitmap?.getPixel(0, 0)

    /**
     * Reads the view's private player field by reflection; b.root's parent is the ZhiZhiMusicView.
     */
    private fun player(b: EducationViewZhizhiMusicBinding) = ZhiZhiMusicView::class.java.getDeclaredField("player")
        .apply { isAccessible = true }.get(b.root.parent) as ExoPlayer

    @Test
    fun tapPlaysSecondTapPausesBarShowsSongAndLastSongIsRestored() {
        val (controller, b) = open()
        assertEquals(2, b.viewPager.adapter!!.itemCount)
        assertEquals(View.INVISIBLE, b.playBar.visibility)

        // Tapping Wind, row 1 of page 0, shows the bar with its name and, once loaded, the red
        // pause image.
        row(b, 0, 1).performClick()
        idle()
        assertEquals(View.VISIBLE, b.playBar.visibility)
        assertEquals("Wind", b.tvMusicName.text.toString())
        waitFor { playImage(b) == Color.RED }
        assertTrue(row(b, 0, 1).isSelected)
        assertTrue(player(b).isPlaying)

        // A second tap on the same row pauses: playWhenReady is false, but the player stays READY
        // rather than stopped or idle.
        row(b, 0, 1).performClick()
        waitFor { playImage(b) == Color.GREEN }
        assertFalse(row(b, 0, 1).isSelected)
        assertFalse(player(b).playWhenReady)
        assertEquals(Player.STATE_READY, player(b).playbackState)

        // Moves to page 1 without animation; tapping Sea changes the bar's name at once, before
        // the activity is destroyed.
        b.viewPager.setCurrentItem(1, false)
        idle()
        row(b, 1, 0).performClick()
        assertEquals("Sea", b.tvMusicName.text.toString())
        controller.pause().stop().destroy()

        // A new view on a new activity comes back on page 1 with Sea in the bar, but paused,
        // showing green.
        val (_, restored) = open()
        assertEquals(1, restored.viewPager.currentItem)
        assertEquals(View.VISIBLE, restored.playBar.visibility)
        assertEquals("Sea", restored.tvMusicName.text.toString())
        waitFor { playImage(restored) == Color.GREEN }
        // A tap on the restored song loads it into the new player and plays it
        row(restored, 1, 0).performClick()
        waitFor { playImage(restored) == Color.RED }
        assertTrue(player(restored).isPlaying)
    }
}

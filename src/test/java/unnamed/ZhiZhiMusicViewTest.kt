package unnamed

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.torrerix.education.TestContent
import com.torrerix.education.databinding.EducationItemZhizhiMusicBinding
import com.torrerix.education.databinding.EducationViewZhizhiMusicBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ZhiZhiMusicViewTest {
    /** Ten seconds of 8 kHz mono 16-bit silence as a WAV file. */
    private val song: String = File.createTempFile("song", ".wav").apply {
        val data = 8000 * 2 * 10
        writeBytes(ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + data).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(data).array())
    }.toURI().toString()
    private val server = TestContent.serve(mapOf("zhiZhiMusicData" to """[
        {"items":[{"name":"Rain","url":"$song"},{"name":"Wind","url":"$song#2"}]},
        {"items":[{"name":"Sea","url":"$song#3"}]}]"""))

    @After
    fun stop() = server.stop()

    private fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun open(): Pair<org.robolectric.android.controller.ActivityController<AppCompatActivity>, EducationViewZhizhiMusicBinding> {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val view = ZhiZhiMusicView(controller.get()).apply {
            setDataJson("""{"themeColor":"#3366FF","pauseImgUrl":"","starImgUrl":""}""")
            attachView()
        }
        controller.get().setContentView(view)
        val b = EducationViewZhizhiMusicBinding.bind(view.getChildAt(0))
        TestContent.waitUntil { b.viewPager.findViewWithTag<View>("page_${b.viewPager.currentItem}") != null }
        idle()
        return controller to b
    }

    private fun row(b: EducationViewZhizhiMusicBinding, page: Int, position: Int): View =
        EducationItemZhizhiMusicBinding.bind(b.viewPager.findViewWithTag("page_$page")).recyclerView
            .findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun tapPlaysAndPausesAndLastSongIsRestored() {
        val (controller, b) = open()
        assertEquals(2, b.viewPager.adapter!!.itemCount)
        assertEquals(View.INVISIBLE, b.playBar.visibility)

        row(b, 0, 1).performClick()
        assertEquals(View.VISIBLE, b.playBar.visibility)
        assertEquals("Wind", b.tvMusicName.text.toString())
        repeat(100) { if (!row(b, 0, 1).isSelected) idle() }
        assertEquals(true, row(b, 0, 1).isSelected)
        row(b, 0, 1).performClick()
        repeat(100) { if (row(b, 0, 1).isSelected) idle() }
        assertEquals(false, row(b, 0, 1).isSelected)

        b.viewPager.setCurrentItem(1, false)
        idle()
        row(b, 1, 0).performClick()
        assertEquals("Sea", b.tvMusicName.text.toString())
        controller.pause().stop().destroy()

        val (_, restored) = open()
        assertEquals(1, restored.viewPager.currentItem)
        assertEquals(View.VISIBLE, restored.playBar.visibility)
        assertEquals("Sea", restored.tvMusicName.text.toString())
    }
}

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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ZhiZhiMusicViewTest {
    private val server = TestContent.serve(mapOf("zhiZhiMusicData" to """[
        {"items":[{"name":"Rain","url":"file:///songs/rain.mp3"},{"name":"Wind","url":"file:///songs/wind.mp3"}]},
        {"items":[{"name":"Sea","url":"file:///songs/sea.mp3"}]}]"""))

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
    fun tapShowsSongInPlayBarAndLastSongIsRestored() {
        val (controller, b) = open()
        assertEquals(2, b.viewPager.adapter!!.itemCount)
        assertEquals(View.INVISIBLE, b.playBar.visibility)

        row(b, 0, 1).performClick()
        idle()
        assertEquals(View.VISIBLE, b.playBar.visibility)
        assertEquals("Wind", b.tvMusicName.text.toString())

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

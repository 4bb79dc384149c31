package unnamed

import android.os.Looper
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.torrerix.education.data.Music
import com.torrerix.education.data.ZhiZhiMusicData
import com.torrerix.education.data.ZhiZhiMusicViewData
import com.torrerix.education.databinding.EducationItemZhizhiMusicBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class ZhiZhiMusicPartsTest {

    @Test
    fun pagesAreTaggedByIndexAndListTheirSongs() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val played = ArrayList<Pair<String, Int>>()
        val pager = ViewPager2(activity)
        activity.setContentView(pager, FrameLayout.LayoutParams(800, 1200))
        val adapter = ZhiZhiMusicViewPagerAdapter(ZhiZhiMusicViewData()) { music, _, position ->
            played.add(Pair(music.url, position))
        }
        adapter.setList(
            listOf(
                ZhiZhiMusicData(listOf(Music("a", "http://x/a.mp3"), Music("b", "http://x/b.mp3"))),
                ZhiZhiMusicData(listOf(Music("c", "http://x/c.mp3"))),
            )
        )
        pager.adapter = adapter
        shadowOf(Looper.getMainLooper()).idle()

        val page = pager.findViewWithTag<FrameLayout>("page_0")
        val recyclerView: RecyclerView = EducationItemZhizhiMusicBinding.bind(page).recyclerView
        val itemAdapter = recyclerView.adapter as ZhiZhiMusicItemAdapter
        assertEquals(listOf("a", "b"), itemAdapter.getMusicList().map { it.name })

        itemAdapter.setPlayingUrl("http://x/b.mp3")
        itemAdapter.notifyItemChanged(1)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.isSelected)

        recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(listOf(Pair("http://x/a.mp3", 0)), played)
    }

    @Test
    fun lastPlayedSongIsStored() {
        val context = RuntimeEnvironment.getApplication()
        assertNull(PlayHistoryStore.getLastPlayed(context))
        PlayHistoryStore.saveLastPlayed(context, Music("a", "http://x/a.mp3", "http://x/a.png"))
        assertEquals(Music("a", "http://x/a.mp3", "http://x/a.png"), PlayHistoryStore.getLastPlayed(context))
    }

    @Test
    fun diamondIsASquareTurnedByFortyFiveDegrees() {
        val diamond = DiamondShape()
        assertEquals(4, diamond.sides)
        val vertices = diamond.vertices()
        // 外接圆半径 √2，旋转 45° 后顶点为 (±1, ±1)
        val expected = listOf(Pair(1f, 1f), Pair(-1f, 1f), Pair(-1f, -1f), Pair(1f, -1f))
        vertices.zip(expected).forEach { (actual, wanted) ->
            assertTrue(abs(actual.first - wanted.first) < 1e-5f && abs(actual.second - wanted.second) < 1e-5f)
        }
    }
}

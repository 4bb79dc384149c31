package unnamed

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torrerix.education.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.nio.ByteBuffer
import kotlin.math.abs

/** The loose utilities of `unnamed`, each used as its library user would. */
@RunWith(RobolectricTestRunner::class)
class UtilitiesTest {

    @Test
    fun shortcutIdsArePerKeyUnderThePackage() {
        val app = RuntimeEnvironment.getApplication()
        val first = LauncherShortcutHelper.buildShortcutId(app, "daily")
        assertTrue(first.startsWith(app.packageName))
        assertNotEquals(first, LauncherShortcutHelper.buildShortcutId(app, "idiom"))
        assertEquals(app.packageName, LauncherShortcutHelper.buildShortcutId(app, null))
    }

    @Test
    fun artifactTypesComeFromAgpByName() {
        val types = getArtifactTypes()
        assertTrue(types.size > 50)
        assertEquals("MERGED_MANIFESTS", types.getValue("MERGED_MANIFESTS").javaClass.simpleName)
        assertTrue(types.containsKey("ALL_CLASSES"))
    }

    @Test
    fun ansiColoursWrapTextAndBoldCodesUseSgrSeparator() {
        assertEquals("\u001b[31mfail\u001b[0m", red("fail"))
        assertEquals("\u001b[32m3\u001b[0m", green(3))
        val bold = listOf(BLACK_BOLD, RED_BOLD, GREEN_BOLD, YELLOW_BOLD, BLUE_BOLD, MAGENTA_BOLD, CYAN_BOLD, WHITE_BOLD,
            BG_BLACK_BOLD, BG_RED_BOLD, BG_GREEN_BOLD, BG_YELLOW_BOLD, BG_BLUE_BOLD, BG_MAGENTA_BOLD, BG_CYAN_BOLD, BG_WHITE_BOLD)
        bold.forEach { assertTrue(it.drop(1), Regex("\u001b\\[[34][0-7];1m").matches(it)) }
    }

    @Test
    fun diamondIsASquareTurnedAndGrownByRootTwo() {
        val corners = DiamondShape().vertices()
        val expected = listOf(1f to 1f, -1f to 1f, -1f to -1f, 1f to -1f)
        assertEquals(4, corners.size)
        corners.zip(expected).forEach { (got, want) ->
            assertTrue("$got", abs(got.first - want.first) < 1e-5f && abs(got.second - want.second) < 1e-5f)
        }
    }

    @Test
    fun plainBufferIsLeftAsItIs() {
        val buffer = ByteBuffer.allocate(8).put(1)
        buffer.disposeIfDisposable()
        assertEquals(1, buffer.position())
    }

    private class Leaf(val name: String) : BaseNode() {
        override val childNode: MutableList<BaseNode>? = null
    }

    private class LeafProvider : BaseNodeItemProvider() {
        override val itemViewType = 1
        override val layoutId = R.layout.education_item_idiom_text
        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            helper.setText(R.id.idiom, (item as Leaf).name)
        }
    }

    private class LeafAdapter(val provider: LeafProvider) : BaseNodeAdapter() {
        init {
            addNodeProvider(provider)
        }

        override fun getItemType(data: List<BaseNode>, position: Int) = 1
    }

    @Test
    fun nodeProviderBindsRowsOfANodeAdapter() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val adapter = LeafAdapter(LeafProvider())
        adapter.setList(listOf(Leaf("胸有成竹")))
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertSame(adapter, adapter.provider.getAdapter())
        assertEquals("胸有成竹", list.getChildAt(0).findViewById<TextView>(R.id.idiom).text.toString())
    }
}

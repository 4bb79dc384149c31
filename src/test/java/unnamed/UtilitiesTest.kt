/*
 * Robolectric tests for loose top-level helpers in package unnamed, each called once or twice as a
 * library user would, with only the shape of the result checked. Taken together they pin that
 * shortcut ids build on the package name and that artifact-map keys equal the type's class name.
 * They also pin that colour codes follow the ANSI SGR form and that a node provider knows its
 * adapter.
 */
package unnamed

import com.android.build.gradle.internal.scope.InternalArtifactType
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The loose utilities of `unnamed`, each used as its library user would. */
@RunWith(RobolectricTestRunner::class)
class UtilitiesTest {

    @Test
    fun shortcutIdsArePerKeyUnderThePackage() {
        val app = RuntimeEnvironment.getApplication()
        // Different keys give different ids, each beginning with the package name; a null key
        // gives the package name alone.
        val first = LauncherShortcutHelper.buildShortcutId(app, "daily")
        assertTrue(first.startsWith(app.packageName))
        assertNotEquals(first, LauncherShortcutHelper.buildShortcutId(app, "idiom"))
        assertEquals(app.packageName, LauncherShortcutHelper.buildShortcutId(app, null))
    }

    @Test
    fun artifactTypesAreKeyedByTheirNames() {
        // Each entry's key equals its type's class simple name, so MERGED_MANIFESTS can be looked
        // up by that name.
        val types = getArtifactTypes()
        assertTrue(types.all { (name, type) -> type.javaClass.simpleName == name })
        assertSame(InternalArtifactType.MERGED_MANIFESTS, types["MERGED_MANIFESTS"])
    }

    @Test
    fun ansiColoursWrapTextAndBoldCodesUseSgrSeparator() {
        // red and green wrap their argument's text between the colour code and the reset code
        // ESC[0m; green also takes a number.
        assertEquals("\u001b[31mfail\u001b[0m", red("fail"))
        assertEquals("\u001b[32m3\u001b[0m", green(3))
        val bold = listOf(BLACK_BOLD, RED_BOLD, GREEN_BOLD, YELLOW_BOLD, BLUE_BOLD, MAGENTA_BOLD, CYAN_BOLD, WHITE_BOLD,
            BG_BLACK_BOLD, BG_RED_BOLD, BG_GREEN_BOLD, BG_YELLOW_BOLD, BG_BLUE_BOLD, BG_MAGENTA_BOLD, BG_CYAN_BOLD, BG_WHITE_BOLD)
        // Each bold code must be ESC, '[', then 3x for foreground or 4x for background with x from
        // 0 to 7, then ";1m"; the failure message drops the leading ESC so it prints readably.
        bold.forEach { assertTrue(it.drop(1), Regex("\u001b\\[[34][0-7];1m").matches(it)) }
    }

    /**
     * The smallest provider: item type 1 matches the adapter's getItemType, and convert binds
     * nothing.
     */
    private class LeafProvider : BaseNodeItemProvider() {
        override val itemViewType = 1
        override val layoutId = R.layout.education_item_idiom_text
        override fun convert(helper: BaseViewHolder, item: BaseNode) {
        }
    }

    @Test
    fun nodeProviderGivesTheNodeAdapterItIsAddedTo() {
        val provider = LeafProvider()
        val adapter = object : BaseNodeAdapter() {
            init {
                // Registering in the adapter's init is enough: getAdapter() then returns that same
                // adapter.
                addNodeProvider(provider)
            }

            override fun getItemType(data: List<BaseNode>, position: Int) = 1
        }
        assertSame(adapter, provider.getAdapter())
    }
}

/*
 * Robolectric test of IdiomTrainsView, a game where characters tapped on a grid build a chain of
 * idioms carried in three carriages. A local content server answers the code "trains" with one
 * entry of two rounds of four chained idioms. In each idiom, the last character starts the next
 * one. The test taps characters, checks the wrong hint, the carriages and the train's movement,
 * and checks that progress survives destroying and reopening the activity. Finishing a round
 * brings up IdiomTrainsDialog, and its continue button starts the next round.
 */
package com.torrerix.education.view

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.torrerix.education.R
import com.torrerix.education.TestContent
import com.torrerix.education.dialog.IdiomTrainsDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class IdiomTrainsViewTest {
    private val server = TestContent.serve(mapOf("trains" to """[{"idiomList":[
        ["一心一意","意气风发","发扬光大","大显身手"],["百发百中","中流砥柱","柱石之坚","坚定不移"]]}]"""))

    @After
    fun stop() = server.stop()

    private fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Returns the controller together with the view so the test can destroy the activity and open
     * a new one, which checks that progress is restored rather than rebuilt.
     */
    private fun open(): Pair<org.robolectric.android.controller.ActivityController<AppCompatActivity>, IdiomTrainsView> {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val view = IdiomTrainsView(controller.get()).apply {
            setDataJson("""{"code":"trains","themeColor":"#AA3366"}""")
            attachView()
        }
        controller.get().setContentView(view)
        idle()
        return controller to view
    }

    /**
     * For each character, clicks the first visible grid cell that shows it, then lets the main
     * looper run before the next tap.
     */
    private fun tap(view: IdiomTrainsView, chars: String) = chars.forEach { ch ->
        val grid = view.binding.rvIdiom
        (0 until grid.adapter!!.itemCount).map { grid.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.visibility == View.VISIBLE && it.findViewById<TextView>(R.id.idiom).text == ch.toString() }
            .performClick()
        idle()
    }

    @Test
    fun buildIdiomsOfRoundsAndKeepState() {
        // Declared var because both values are replaced after the activity is reopened.
        var (controller, view) = open()
        TestContent.waitUntil { view.binding.carriageFirst.tvIdiom.text == "一心一意" }
        idle()
        // The round's grid has 16 cells, and the second carriage starts with only 意, the last
        // character of the first idiom.
        assertEquals(16, view.binding.rvIdiom.adapter!!.itemCount)
        assertEquals("意", view.binding.carriageSecond.tvIdiom.text.toString())

        // 一心一 after 意 makes no idiom of the round, so the wrong hint shows and the carriage keeps
        // only 意.
        tap(view, "一心一")
        assertEquals(View.VISIBLE, view.binding.wrongHint.visibility)
        assertEquals("意", view.binding.carriageSecond.tvIdiom.text.toString())

        // Completing 意气风发 moves the train left; idle(1000) lets that movement run before
        // translationX is compared with the saved value.
        val x = view.binding.trainLayout.translationX
        tap(view, "气风发")
        idle(1000)
        assertEquals("发", view.binding.carriageThird.tvIdiom.text.toString())
        assertTrue(view.binding.trainLayout.translationX < x)

        // After the activity is destroyed and reopened, the two finished idioms and the pending 发
        // come back.
        controller.pause().stop().destroy()
        open().let { controller = it.first; view = it.second }
        assertEquals("一心一意", view.binding.carriageFirst.tvIdiom.text.toString())
        assertEquals("意气风发", view.binding.carriageSecond.tvIdiom.text.toString())
        assertEquals("发", view.binding.carriageThird.tvIdiom.text.toString())

        // Finishing 发扬光大 and 大显身手 ends the round and shows the dialog; continue loads the second
        // round, whose first idiom is 百发百中 and whose second carriage starts with 中.
        tap(view, "扬光大")
        tap(view, "显身手")
        (ShadowDialog.getLatestDialog() as IdiomTrainsDialog).getBinding().tvContinue.performClick()
        idle()
        assertEquals("百发百中", view.binding.carriageFirst.tvIdiom.text.toString())
        assertEquals("中", view.binding.carriageSecond.tvIdiom.text.toString())
    }
}

/*
 * Plays GoldGeniusMathActivity's number grid. Cells 15 and 14 make a right pair: the stored level
 * becomes 2, a GoldGeniusDialog shows, and its next button sets the title to 2. A wrong pair fades
 * both cells' numbers to alpha 0.3 after a delay. The tip test starts a fresh screen 30 times and
 * checks that the answer shown is the sum, difference or product of the two numbers shown.
 */
package com.torrerix.education.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import com.torrerix.component.data.BaseJsonViewData
import com.torrerix.education.R
import com.torrerix.education.adapter.GoldGeniusMathAdapter
import com.torrerix.education.dialog.GoldGeniusDialog
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.MmkvHelper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GoldGeniusMathActivityTest {
    private fun start() = Robolectric.buildActivity(
        GoldGeniusMathActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), GoldGeniusMathActivity::class.java)
            .putExtra("", BaseJsonViewData().apply { themeColor = "#336699"; bgImgUrl = "" })
    ).setup().get()

    @Test
    fun aRightPairUnlocksTheNextLevelAndAWrongPairIsGreyed() {
        val activity = start()
        val grid = activity.binding.recycler
        // Cell 15 picked first, then cell 14, is a right pair on a fresh level, so the stored
        // level rises to 2.
        grid.laidOutItem(15).performClick()
        grid.laidOutItem(14).performClick()
        assertEquals(2, MmkvHelper.getMmkv(activity).getInt("", 0))
        val dialog = ShadowDialog.getLatestDialog() as GoldGeniusDialog
        assertTrue(dialog.isShowing)
        dialog.binding.tvNext.performClick()
        assertEquals("2", activity.binding.title.text.toString())

        val items = (grid.adapter as GoldGeniusMathAdapter).data
        // Takes the first cell before 14 whose number differs from cell 14's, so pairing it with
        // 15 cannot repeat the right pair.
        val wrong = (0 until 14).first { items[it].number != items[14].number }
        grid.laidOutItem(15).performClick()
        grid.laidOutItem(wrong).performClick()
        // Advances the main looper by 600 ms so the delayed greying after the wrong pair has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals(0.3f, grid.laidOutItem(15).findViewById<View>(R.id.number).alpha)
        assertEquals(0.3f, grid.laidOutItem(wrong).findViewById<View>(R.id.number).alpha)
    }

    @Test
    fun theTipShowsThePairInTheOrderOfTheSum() {
        // Repeated over 30 starts because each start can show a different pair.
        repeat(30) {
            val binding = start().binding
            binding.tip.performClick()
            val x = binding.number1.text.toString().toInt()
            val y = binding.number2.text.toString().toInt()
            assertTrue(binding.ans.text.toString().toInt() in listOf(x + y, x - y, x * y))
        }
    }
}

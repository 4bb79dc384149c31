/*
 * Tests the team edit screen. Teams go in as Gson JSON, and rows of its RecyclerView are tapped to
 * delete, score and rename. The back button must then start the score screen that matches the
 * remaining team count, with the edited list as JSON. The second test checks that deleting stops
 * at two teams and that scores and big values keep their bounds.
 */
package com.torrerix.education.activity

import android.content.Intent
import android.view.View
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrerix.education.R
import com.torrerix.education.dialog.HappyEditTipDialog
import com.torrerix.education.dialog.HappyStringDialog
import com.torrerix.education.view.HappyPlayScoreView.teamData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HappyPlayEditActivityTest {
    /**
     * Builds the edit activity through setup, with the teams serialised by Gson as the intent's
     * string extra.
     */
    private fun start(teams: List<teamData>): HappyPlayEditActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), HappyPlayEditActivity::class.java)
            .putExtra("", Gson().toJson(teams))
        return Robolectric.buildActivity(HappyPlayEditActivity::class.java, intent).setup().get()
    }

    private fun HappyPlayEditActivity.click(row: Int, id: Int) {
        // The RecyclerView is measured and laid out before each tap so that it creates view
        // holders for the current rows. Without a layout pass, findViewHolderForAdapterPosition
        // returns null, and after a deletion the rows would be stale.
        binding.recycler.run { measure(0, 0); layout(0, 0, 1080, 1920) }
        binding.recycler.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(id).performClick()
    }

    @Test
    fun editsTeamsThenOpensTheScoreboardForThatManyTeams() {
        val activity = start((1..4).map { teamData("T$it", 0, 0, "#33669$it") })
        // At four teams, the add button must show HappyEditTipDialog instead of adding a row.
        activity.binding.add.performClick()
        assertTrue(ShadowDialog.getLatestDialog() is HappyEditTipDialog)
        // Deleting row 3 drops T4 and leaves three teams, which is why the back tap must open
        // HappyPlay3Activity.
        activity.click(3, R.id.delete)
        activity.click(0, R.id.score_plus)
        activity.click(0, R.id.big_plus)
        activity.click(1, R.id.change)
        (ShadowDialog.getLatestDialog() as HappyStringDialog).binding.run {
            etName.setText("Lions")
            tvConfirm.performClick()
        }
        activity.binding.back.performClick()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(HappyPlay3Activity::class.java.name, next.component!!.className)
        val sent: List<teamData> = Gson().fromJson(next.getStringExtra(""), object : TypeToken<List<teamData>>() {}.type)
        // Traced: T1 went to score 1 and big 1, the second row was renamed Lions and kept its
        // colour, and T4 is gone.
        assertEquals(listOf(teamData("T1", 1, 1, "#336691"), teamData("Lions", 0, 0, "#336692"), teamData("T3", 0, 0, "#336693")), sent)
    }

    @Test
    fun twoTeamsStayAndScoresKeepTheirBounds() {
        // A sits at score 99 and big 0, and B at score -99 and big 99, so every tap below pushes a
        // value past a bound.
        val activity = start(listOf(teamData("A", 99, 0, "#112233"), teamData("B", -99, 99, "#445566")))
        // With only two teams, this delete must leave both rows in place.
        activity.click(0, R.id.delete)
        activity.click(0, R.id.score_plus)
        activity.click(0, R.id.big_min)
        activity.click(1, R.id.score_min)
        activity.click(1, R.id.big_plus)
        activity.binding.back.performClick()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(HappyPlay2Activity::class.java.name, next.component!!.className)
        // The JSON must equal the input exactly, so no bound was crossed and no team was removed;
        // two teams send it to HappyPlay2Activity.
        assertEquals(Gson().toJson(listOf(teamData("A", 99, 0, "#112233"), teamData("B", -99, 99, "#445566"))), next.getStringExtra(""))
    }
}

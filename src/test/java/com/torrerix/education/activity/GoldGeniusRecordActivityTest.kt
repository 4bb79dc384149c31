/*
 * Saves three texts and opens GoldGeniusRecordActivity. Tapping the second row must start
 * GoldGeniusTextActivity and, once the activity is paused, only the second text is stored as
 * learned.
 */
package com.torrerix.education.activity

import android.content.Intent
import com.torrerix.component.data.BaseJsonViewData
import com.torrerix.education.viewmodel.GoldGeniusTextViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GoldGeniusRecordActivityTest {
    @Test
    fun aTappedTextIsMarkedLearnedAndOpened() {
        val app = RuntimeEnvironment.getApplication()
        // Each text has a name, two words, two idioms and a story; none has an isLearned field.
        GoldGeniusTextViewModel().saveTexts(app, listOf("日", "月", "星").joinToString(",", "[", "]") {
            """{"name":"$it","words":["a","b"],"idioms":["c","d"],"story":"s"}"""
        })
        val controller = Robolectric.buildActivity(
            GoldGeniusRecordActivity::class.java,
            Intent(app, GoldGeniusRecordActivity::class.java).putExtra("", BaseJsonViewData().apply { themeColor = "#336699"; bgImgUrl = "" })
        ).setup()
        controller.get().binding.recycler.laidOutItem(1).performClick()
        assertEquals(GoldGeniusTextActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component!!.className)
        controller.pause()
        // The flags come from a fresh view model reading storage, so they show what was written,
        // not the activity's own list.
        assertEquals(listOf(false, true, false), GoldGeniusTextViewModel().loadTexts(app).map { it.isLearned })
    }
}

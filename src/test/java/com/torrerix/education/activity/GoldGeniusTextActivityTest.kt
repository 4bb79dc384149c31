/*
 * Saves three texts with only the first marked learned, then opens GoldGeniusTextActivity, which
 * starts at the first unlearned text. Next steps to the following text. Next on the last one shows
 * a GoldGeniusDialog. Once that is dismissed, next starts over at the first text and no new dialog
 * shows.
 */
package com.torrerix.education.activity

import android.content.Intent
import com.torrerix.component.data.BaseJsonViewData
import com.torrerix.education.dialog.GoldGeniusDialog
import com.torrerix.education.viewmodel.GoldGeniusTextViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class GoldGeniusTextActivityTest {
    @Test
    fun stepsThroughTheTextsAndShowsTheDialogOnceAllAreLearned() {
        val app = RuntimeEnvironment.getApplication()
        GoldGeniusTextViewModel().saveTexts(app, listOf("日", "月", "星").withIndex().joinToString(",", "[", "]") { (i, name) ->
            """{"name":"$name","words":["${name}1","${name}2"],"idioms":["c","d"],"story":"s$name","isLearned":${i == 0}}"""
        })
        val activity = Robolectric.buildActivity(
            GoldGeniusTextActivity::class.java,
            Intent(app, GoldGeniusTextActivity::class.java).putExtra("", BaseJsonViewData().apply { themeColor = "#336699"; bgImgUrl = "" })
        ).setup().get()
        val binding = activity.binding
        assertEquals("月", binding.zi.text.toString())
        // The words are joined by spaces, then comes a newline, then the idioms joined by spaces.
        assertEquals("月1 月2\nc d", binding.words.text.toString())
        binding.next.performClick()
        assertEquals("星", binding.zi.text.toString())
        // Next on the last text shows the dialog instead of moving.
        binding.next.performClick()
        val dialog = ShadowDialog.getLatestDialog() as GoldGeniusDialog
        assertTrue(dialog.isShowing)
        dialog.dismiss()
        binding.next.performClick()
        // The latest dialog is still the dismissed one, so this press opened no new dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("日", binding.zi.text.toString())
    }
}

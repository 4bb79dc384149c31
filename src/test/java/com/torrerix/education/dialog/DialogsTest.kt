/*
 * Opens dialogs on a plain AppCompatActivity and checks their texts, theme colours and callbacks,
 * and that each dismisses itself after a confirm tap.
 */
package com.torrerix.education.dialog

import android.graphics.Color
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.torrerix.education.data.IdiomAccViewData
import com.torrerix.education.data.KnowledgeParkourViewData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The dialogs nothing in the tree opens, opened as their callers would. */
@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    /**
     * A fresh activity for each test instance, used as the dialogs' context.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun idiomBannerShowsIdiomInThemeColour() {
        // Passes a title, meaning, source and Color.RED; the content must hold the meaning, end
        // with the source and be drawn in red.
        val dialog = IdiomBannerDialog(activity, "画龙点睛", "比喻在关键处点明要旨", "《历代名画记》", Color.RED)
        dialog.show()
        assertEquals("画龙点睛", dialog.binding.tvTitle.text.toString())
        val content = dialog.binding.tvContent.text.toString()
        assertTrue(content, content.contains("比喻在关键处点明要旨") && content.endsWith("《历代名画记》"))
        assertEquals(Color.RED, dialog.binding.tvContent.currentTextColor)
    }

    @Test
    fun idiomDeleteConfirmCallsBackWithPosition() {
        var deleted = -1
        val viewData = IdiomAccViewData().apply { themeColor = "#3366CC" }
        // Position 4 and the idiom go in, and a confirm tap must hand 4 back through onDelete.
        val dialog = IdiomDeleteDialog(activity, 4, "一鸣惊人", viewData, object : IdiomDeleteDialog.OnDeleteListener {
            override fun onDelete(position: Int) {
                deleted = position
            }
        })
        dialog.show()
        assertTrue(dialog.binding.tvMessage.text.endsWith("一鸣惊人"))
        assertEquals(Color.parseColor("#3366CC"), dialog.binding.cvCancel.strokeColor)
        dialog.binding.tvConfirm.performClick()
        assertEquals(4, deleted)
        // The dialog must dismiss itself after the confirm tap.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun knowledgeParkourBuilderSetsTextsAndCallbacks() {
        var confirmed = 0
        var cancelled = 0
        val dialog = KnowledgeParkourDialog.Builder(activity)
            .setTitle("答对了")
            .setText(null)
            .setConfirmText("继续")
            .setCancelText("返回")
            .setConfirmCallback { confirmed++ }
            .setCancelCallback { cancelled++ }
            .setViewData(KnowledgeParkourViewData().apply { themeColor = "#FF8800" })
            .build()
        dialog.show()
        val binding = dialog.binding
        assertEquals("答对了", binding.tvTitle.text.toString())
        // setText(null) in the builder must leave tvContent GONE.
        assertEquals(View.GONE, binding.tvContent.visibility)
        assertEquals("继续", binding.tvConfirm.text.toString())
        // The cancel text takes the theme colour of the view data.
        assertEquals(Color.parseColor("#FF8800"), binding.tvCancel.currentTextColor)
        binding.tvConfirm.performClick()
        assertEquals(1, confirmed)
        // A confirm tap must run only the confirm callback, exactly once, and dismiss the dialog.
        assertEquals(0, cancelled)
        assertFalse(dialog.isShowing)
    }
}

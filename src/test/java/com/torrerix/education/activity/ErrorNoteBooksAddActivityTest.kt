/*
 * Stores one notebook entry titled Older, then opens ErrorNoteBooksAddActivity. Saving with no
 * title must leave the screen open. Saving a titled entry must finish it and store the new entry
 * ahead of the older one. The stored JSON is read back through the view model and parsed with Gson
 * as an array.
 */
package com.torrerix.education.activity

import android.content.Intent
import com.google.gson.Gson
import com.torrerix.education.data.ErrorNoteBooksData
import com.torrerix.education.data.KnowledgeParkourViewData
import com.torrerix.education.viewmodel.ErrorNoteBooksViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ErrorNoteBooksAddActivityTest {
    @Test
    fun savesANamedEntryFirstInTheList() {
        val app = RuntimeEnvironment.getApplication()
        val viewModel = ErrorNoteBooksViewModel()
        viewModel.addNoteBook(app, viewModel.getNoteBooksKey(), ErrorNoteBooksData(title = "Older"))
        val viewData = KnowledgeParkourViewData().apply { themeColor = "#336699"; bgImgUrl = "" }
        val activity = Robolectric.buildActivity(ErrorNoteBooksAddActivity::class.java,
            Intent(app, ErrorNoteBooksAddActivity::class.java).putExtra("", viewData)).setup().get()

        // With no title entered, save must not close the screen.
        activity.binding.tvSave.performClick()
        assertFalse(activity.isFinishing)
        activity.binding.etTitle.setText("Fractions")
        activity.binding.etContent.setText("1/2 + 1/3 = 5/6")
        activity.binding.tvSave.performClick()

        assertTrue(activity.isFinishing)
        val books = Gson().fromJson(viewModel.getNoteBooksJson(app, viewModel.getNoteBooksKey()), Array<ErrorNoteBooksData>::class.java)
        // The new entry comes first, so a save puts it before existing entries rather than after
        // them.
        assertEquals(listOf("Fractions", "Older"), books.map { it.title })
        assertEquals("1/2 + 1/3 = 5/6", books[0].content)
    }
}

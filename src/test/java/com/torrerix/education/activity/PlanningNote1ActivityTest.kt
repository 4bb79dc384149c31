/*
 * Tests the note list of a notebook. A saved notebook with one note is loaded and a note is added.
 * The new row opens the note editor, and the old row is deleted through a confirm dialog. Pausing
 * must save the list so that a fresh view model loads it back.
 */
package com.torrerix.education.activity

import android.content.Intent
import android.view.View
import com.torrerix.education.R
import com.torrerix.education.data.PlanNoteBookData
import com.torrerix.education.data.PlanNoteData
import com.torrerix.education.data.PlanningNoteViewData
import com.torrerix.education.dialog.NoteBookTipDialog
import com.torrerix.education.viewmodel.PlanningNoteViewModel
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
class PlanningNote1ActivityTest {
    @Test
    fun addsOpensAndDeletesNotesAndSavesThemOnPause() {
        val app = RuntimeEnvironment.getApplication()
        // Saves one notebook named Book holding the note Old, so the screen starts from stored
        // data.
        PlanningNoteViewModel().saveNoteBooks(app, mutableListOf(PlanNoteBookData("Book", mutableListOf(PlanNoteData("Old", "2026-01-01")))))
        val viewData = PlanningNoteViewData().apply { themeColor = "#336699"; bgImgUrl = "" }
        val controller = Robolectric.buildActivity(PlanningNote1Activity::class.java,
            Intent(app, PlanningNote1Activity::class.java).putExtra("", viewData)).setup()
        val activity = controller.get()
        assertEquals("Book", activity.binding.titleView.text.toString())

        activity.binding.addButton.performClick()
        // The list is laid out after the add so that rows 0 and 1 have view holders: the new note
        // at row 0 and Old at row 1.
        val recycler = activity.binding.noteRecycler.apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        fun row(position: Int, id: Int) = recycler.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id)
        row(0, R.id.fasf).performClick()
        assertEquals(PlanningNote2Activity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Tapping cancel on row 1 opens the dialog, and the confirm tap in the next line completes
        // the delete.
        row(1, R.id.cancel).performClick()
        (ShadowDialog.getLatestDialog() as NoteBookTipDialog).binding.tvConfirm.performClick()
        // Pausing is what writes the notebooks; the load below reads them back with a new view
        // model.
        controller.pause()

        val notes = PlanningNoteViewModel().loadNoteBooks(app)[0].noteList
        assertEquals(1, notes.size)
        assertEquals(View.INVISIBLE, activity.binding.emptyHint.visibility)
        assertEquals(1, recycler.adapter!!.itemCount)
        // One note is left and it is not Old, so the added note survived and the deletion was
        // saved.
        assertTrue(notes[0].title != "Old")
    }
}

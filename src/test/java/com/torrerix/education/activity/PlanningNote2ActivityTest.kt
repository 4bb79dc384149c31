/*
 * Tests the single-note editor. A note saved in the first notebook is shown with its title and
 * content views. An edited title must be saved when the screen is left and paused. In an empty
 * note, a tap must replace the placeholder with a text box.
 */
package com.torrerix.education.activity

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.torrerix.education.adapter.ShadowHiddenColor
import com.torrerix.education.data.NoteContent
import com.torrerix.education.data.NoteContentType
import com.torrerix.education.data.PlanNoteBookData
import com.torrerix.education.data.PlanNoteData
import com.torrerix.education.data.PlanningNoteViewData
import com.torrerix.education.viewmodel.PlanningNoteViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class PlanningNote2ActivityTest {
    @Test
    fun showsTheNoteAndSavesTheEditedTitleWhenLeft() {
        val app = RuntimeEnvironment.getApplication()
        // The note holds one image block, so the content container must show an ImageView as its
        // first child.
        val image = NoteContent(NoteContentType.IMAGE, imagePath = "/sdcard/photo.png")
        PlanningNoteViewModel().saveNoteBooks(app, mutableListOf(PlanNoteBookData("Book", mutableListOf(PlanNoteData("Old", "2026-01-01", mutableListOf(image))))))
        val viewData = PlanningNoteViewData().apply { themeColor = "#336699"; bgImgUrl = "" }
        val controller = Robolectric.buildActivity(PlanningNote2Activity::class.java,
            Intent(app, PlanningNote2Activity::class.java).putExtra("", viewData)).setup()
        val activity = controller.get()
        assertEquals("Old", activity.binding.titleEdit.text.toString())
        assertTrue(activity.binding.contentContainer.getChildAt(0) is ImageView)

        activity.binding.titleEdit.setText("Plan for May")
        // Back must finish the activity. The saved title is read only after pause.
        activity.binding.backButton.performClick()
        assertTrue(activity.isFinishing)
        controller.pause()

        val saved = PlanningNoteViewModel().loadNoteBooks(app)[0].noteList[0]
        assertEquals("Plan for May", saved.title)
        // The contents must come back equal to the single image block, so editing the title leaves
        // them unchanged.
        assertEquals(listOf(image), saved.contents)
    }

    @Test
    @Config(shadows = [ShadowHiddenColor::class])
    fun aTapOnAnEmptyNoteReplacesThePlaceholderWithATextBox() {
        val app = RuntimeEnvironment.getApplication()
        // The note has an empty content list, so the container shows a lone TextView placeholder.
        PlanningNoteViewModel().saveNoteBooks(app, mutableListOf(PlanNoteBookData("Book", mutableListOf(PlanNoteData("Empty", "2026-01-01", mutableListOf())))))
        val viewData = PlanningNoteViewData().apply { themeColor = "#336699"; bgImgUrl = "" }
        val container = Robolectric.buildActivity(PlanningNote2Activity::class.java,
            Intent(app, PlanningNote2Activity::class.java).putExtra("", viewData)).setup().get().binding.contentContainer
        // Idling the main looper runs work posted during setup before the container is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(container.getChildAt(0) is TextView && container.childCount == 1)
        // A tap on the container itself must swap the placeholder for exactly one EditText; the
        // looper is idled again so posted work runs.
        container.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(EditText::class.java), (0 until container.childCount).map { container.getChildAt(it).javaClass })
        // The container's minimum height must be 0 once the text box is in.
        assertEquals(0, container.minimumHeight)
    }
}

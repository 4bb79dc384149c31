/*
 * Robolectric test of PlanningNoteView's notebook tiles: adding through InputStringDialog,
 * switching between grid and list layout, opening a notebook, copying and deleting through
 * NoteBookDetailedDialog and NoteBookTipDialog, and saving. Each dialog is reached as the latest
 * one Robolectric shows. Each change is followed by a main-looper run before names are read from
 * note_name. After the activity is paused and stopped, a new view model reads the stored notebooks
 * back.
 */
package com.torrerix.education.view

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torrerix.education.R
import com.torrerix.education.activity.PlanningNote1Activity
import com.torrerix.education.databinding.EducationViewPlanningNoteBinding
import com.torrerix.education.dialog.InputStringDialog
import com.torrerix.education.dialog.NoteBookDetailedDialog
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlanningNoteViewTest {
    /**
     * Runs main-looper tasks due within the next 100 ms so list updates posted by the view model
     * are drawn.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun names(list: RecyclerView) = (0 until list.adapter!!.itemCount).map {
        list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.note_name).text.toString()
    }

    @Test
    fun addSwitchOpenCopyAndDeleteNotebooks() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val activity = controller.get()
        val view = PlanningNoteView(activity).apply {
            setDataJson("""{"themeColor":"#3366FF","gridImgUrl":"","lineImgUrl":""}""")
            attachView()
        }
        activity.setContentView(view)
        idle()
        val binding = EducationViewPlanningNoteBinding.bind(view.getChildAt(0))
        val list = binding.recyclerView
        // The view starts with three tiles.
        assertEquals(3, list.adapter!!.itemCount)

        // the first tile adds a notebook through the input dialog
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Clicking the first tile opens InputStringDialog; confirming with Maths adds a notebook
        // placed right after that tile, so four names read "", Maths, "", "".
        val input = ShadowDialog.getLatestDialog() as InputStringDialog
        input.getBinding().etInput.setText("Maths")
        input.getBinding().btnConfirm.performClick()
        idle()
        assertEquals(listOf("", "Maths", "", ""), names(list))

        // The mode switch leaves GridLayoutManager behind but keeps the same items in the same
        // order.
        binding.modeSwitch.performClick()
        idle()
        assertTrue(list.layoutManager !is GridLayoutManager)
        assertEquals(listOf("", "Maths", "", ""), names(list))

        // Clicking a notebook row opens PlanningNote1Activity.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(PlanningNote1Activity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // copy, then delete the copy after confirming
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.note_name).performClick()
        (ShadowDialog.getLatestDialog() as NoteBookDetailedDialog).getBinding().tvEdit.performClick()
        // The edit action of the detail dialog copies the notebook and puts the copy right after
        // the original, at index 2.
        idle()
        assertEquals(listOf("", "Maths", "Maths", "", ""), names(list))
        // Clicking the copy's name, choosing delete and confirming in the tip dialog removes only
        // the copy, at index 2.
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<TextView>(R.id.note_name).performClick()
        (ShadowDialog.getLatestDialog() as NoteBookDetailedDialog).getBinding().tvDelete.performClick()
        (ShadowDialog.getLatestDialog() as NoteBookTipDialog).getBinding().tvConfirm.performClick()
        idle()
        assertEquals(listOf("", "Maths", "", ""), names(list))

        // Pausing and stopping the activity saves the notebooks; the stored list matches the shown
        // one name for name, blank names included.
        controller.pause().stop()
        assertEquals(listOf("", "Maths", "", ""), PlanningNoteViewModel().loadNoteBooks(RuntimeEnvironment.getApplication()).map { it.name })
    }
}

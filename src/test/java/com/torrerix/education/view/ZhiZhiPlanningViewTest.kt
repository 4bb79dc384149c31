/*
 * Robolectric test of ZhiZhiPlanningView's monthly date strip and daily task list, plus a direct
 * check of ZhiZhiViewModel's month steps. The view test steps between months, adds a task through
 * the TimePickerDialog, and ticks the task off. It then picks an icon from ZhiZhiImgDialog and
 * checks that the task is stored under today's start-of-day millis. Last, it deletes the task in
 * edit mode. The second test sets currentDate on the view model by hand and checks that month
 * steps from a month's edge stay in the neighbouring month.
 */
package com.torrerix.education.view

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.torrerix.component.util.CalendarUtil
import com.torrerix.education.R
import com.torrerix.education.databinding.EducationViewZhizhiPlainningBinding
import com.torrerix.education.dialog.ZhiZhiImgDialog
import com.torrerix.education.viewmodel.ZhiZhiViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ZhiZhiPlanningViewTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    @Test
    fun stepMonthsAndKeepFinishedTaskWithIcon() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val activity = controller.get()
        val view = ZhiZhiPlanningView(activity).apply {
            setDataJson("""{"themeColor":"#33AA66","addImgUrl":""}""")
            attachView()
        }
        activity.setContentView(view)
        idle()
        val b = EducationViewZhizhiPlainningBinding.bind(view.getChildAt(0))
        // Only year and month are compared, from the first seven characters of dateText.
        val month = SimpleDateFormat("yyyy-MM", Locale.getDefault())
        val cal = Calendar.getInstance()
        // Tasks are stored in a map keyed by start-of-day millis, so today's key is read from this
        // value.
        val today = CalendarUtil.getDayStartMillis(cal.timeInMillis)
        // The date strip has one item for each day of the shown month.
        assertEquals(cal.getActualMaximum(Calendar.DAY_OF_MONTH), b.dateList.adapter!!.itemCount)

        b.nextButton.performClick()
        idle()
        cal.add(Calendar.MONTH, 1)
        assertEquals(month.format(cal.time), b.dateText.text.substring(0, 7))
        assertEquals(cal.getActualMaximum(Calendar.DAY_OF_MONTH), b.dateList.adapter!!.itemCount)
        // Stepping back to the current month before adding means the new task is stored under
        // today's key, as the check after saving expects.
        b.prevButton.performClick()
        idle()

        // Confirming the time picker adds one task; the empty view becomes INVISIBLE, and progress
        // is 0% because no task is finished.
        b.addButton.performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(1, b.taskList.adapter!!.itemCount)
        assertEquals(View.INVISIBLE, b.emptyView.visibility)
        assertEquals("0%", b.progressText.text.toString())

        val row = b.taskList.findViewHolderForAdapterPosition(0)!!.itemView
        // Ticking the only task finishes one task out of one, so progress reads 100%.
        row.findViewById<View>(R.id.checkBox).performClick()
        assertEquals("100%", b.progressText.text.toString())
        // The icon dialog's list has to be laid out before a holder can be found, and picking
        // position 3 stores iconId 3.
        row.findViewById<View>(R.id.img).performClick()
        val icons = ShadowDialog.getLatestDialog() as ZhiZhiImgDialog
        idle()
        icons.getBinding().rvIcons.findViewHolderForAdapterPosition(3)!!.itemView.performClick()

        // Pausing and stopping saves the tasks; a new view model reads back one task under today's
        // key, finished and with icon 3.
        controller.pause().stop()
        val kept = ZhiZhiViewModel().loadTasks(RuntimeEnvironment.getApplication())[today]!!.single()
        assertEquals(true, kept.isFinished)
        assertEquals(3, kept.iconId)

        // Edit mode shows each row's delete control; deleting the only task empties the list and
        // shows the empty view again.
        b.editButton.performClick()
        idle()
        val del = b.taskList.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.del)
        assertEquals(View.VISIBLE, del.visibility)
        del.performClick()
        idle()
        assertEquals(0, b.taskList.adapter!!.itemCount)
        assertEquals(View.VISIBLE, b.emptyView.visibility)
    }

    @Test
    fun monthStepsFromMonthEndsLandInTheNextAndPreviousMonth() {
        // Stepping from a month's 31st day into a shorter month must land inside that month, not
        // past it. Stepping back from the first day of a month must land in the month before.
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val viewModel = ZhiZhiViewModel()
        viewModel.currentDate.value = day.parse("2027-01-31")!!.time
        viewModel.nextMonth()
        assertEquals("2027-02", day.format(viewModel.currentDate.value!!).substring(0, 7))
        viewModel.currentDate.value = day.parse("2027-03-01")!!.time
        viewModel.previousMonth()
        assertEquals("2027-02", day.format(viewModel.currentDate.value!!).substring(0, 7))
    }
}

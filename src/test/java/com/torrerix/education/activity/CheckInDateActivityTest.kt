/*
 * Drives CheckInDateActivity through a check-in, a note on today's calendar cell, paging to
 * another month and a full restart, and also checks CheckInDiaryViewModel's month steps directly.
 * laidOutItem idles the main looper, then measures and lays out a RecyclerView at 1400x4000, so
 * the holder for a position exists before it is clicked or read. The other activity tests in this
 * package use laidOutItem too.
 */
package com.torrerix.education.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrerix.component.util.CalendarUtil
import com.torrerix.education.R
import com.torrerix.education.adapter.CheckInDateAdapter
import com.torrerix.education.data.CheckInDiaryViewData
import com.torrerix.education.dialog.InputStringDialog
import com.torrerix.education.viewmodel.CheckInDiaryViewModel
import java.util.Calendar
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The item view at [position], laid out as on a tall screen. */
internal fun RecyclerView.laidOutItem(position: Int): View {
    shadowOf(Looper.getMainLooper()).idle()
    // The tall exact height makes rows far down the list bind as well, not only those within one
    // screen's height, so the holder lookup finds them.
    measure(View.MeasureSpec.makeMeasureSpec(1400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1400, 4000)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

@RunWith(RobolectricTestRunner::class)
class CheckInDateActivityTest {
    /**
     * Day-start millis, matching the date values that calendar cells are compared with.
     */
    private val today = CalendarUtil.getDayStartMillis(System.currentTimeMillis())

    private fun start() = Robolectric.buildActivity(
        CheckInDateActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), CheckInDateActivity::class.java)
            .putExtra("", CheckInDiaryViewData().apply { themeColor = "#336699"; bgImgUrl = "" })
    ).setup()

    @Test
    fun checksInStepsMonthsAndKeepsTheNoteOfADay() {
        val controller = start()
        val binding = controller.get().binding
        binding.tvCheckIn.performClick()
        // Across both taps only one toast is counted.
        binding.tvCheckIn.performClick()
        assertEquals(1, ShadowToast.shownToastCount())

        // This is a lambda, not a value, because the adapter's data is read again after each month
        // change.
        val dates = { (binding.rvCalendar.adapter as CheckInDateAdapter).data }
        binding.rvCalendar.laidOutItem(dates().indexOfFirst { it.date == today }).performClick()
        // Clicking today's cell opens an InputStringDialog for that day's note.
        val dialog = ShadowDialog.getLatestDialog() as InputStringDialog
        dialog.binding.etInput.setText("read a book")
        dialog.binding.btnConfirm.performClick()

        binding.btnNext.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After next, the first cell that is not grey lies after today, so today's month is no
        // longer the one shown.
        assertTrue(dates().first { !it.isGrey }.date > today)
        binding.btnPrevious.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dates().any { it.date == today && !it.isGrey })
        // The activity is torn down fully, so the second start has to show today's note and mark
        // from what was stored.
        controller.pause().stop().destroy()

        val again = start().get().binding.rvCalendar
        val cell = again.laidOutItem((again.adapter as CheckInDateAdapter).data.indexOfFirst { it.date == today })
        assertEquals("read a book", cell.findViewById<TextView>(R.id.tvName).text.toString())
        // Both the note text and the background of today's cell must survive the restart.
        assertEquals(View.VISIBLE, cell.findViewById<View>(R.id.vBackground).visibility)
    }

    @Test
    fun monthStepsKeepTheDayOfTheMonth() {
        // month is 1-based here and converted to Calendar's 0-based month. clear() zeroes the time
        // fields, so each value is a day start.
        fun day(year: Int, month: Int, day: Int) = Calendar.getInstance().apply { clear(); set(year, month - 1, day) }.timeInMillis
        val viewModel = CheckInDiaryViewModel()
        viewModel.getDateLiveData().value = day(2026, 12, 16)
        // Two steps forward from the twelfth month cross the year end and keep day 16. Two steps
        // back return to the same value.
        repeat(2) { viewModel.nextMonth() }
        assertEquals(day(2027, 2, 16), viewModel.getDateLiveData().value)
        repeat(2) { viewModel.previousMonth() }
        assertEquals(day(2026, 12, 16), viewModel.getDateLiveData().value)
        // One step back from day 1 lands on day 1 of the shorter previous month.
        viewModel.getDateLiveData().value = day(2026, 3, 1)
        viewModel.previousMonth()
        assertEquals(day(2026, 2, 1), viewModel.getDateLiveData().value)
    }
}

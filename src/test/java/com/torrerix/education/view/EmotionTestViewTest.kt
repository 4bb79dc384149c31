/*
 * Robolectric test of EmotionTestView's month calendar and of its button that starts
 * EmotionTestActivity. The view gets its settings from a JSON string through setDataJson and
 * builds its layout in attachView, and only then is it set as the activity's content. The
 * generated binding is bound to the view's first child to reach the buttons, the date text and the
 * calendar adapter.
 */
package com.torrerix.education.view

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.torrerix.component.data.BaseJsonViewData
import com.torrerix.component.util.CalendarUtil
import com.torrerix.education.activity.EmotionTestActivity
import com.torrerix.education.adapter.EmotionTestAdapter
import com.torrerix.education.databinding.EducationViewEmotionTestBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class EmotionTestViewTest {
    @Test
    fun calendarStepsMonthsAndOpensTheTest() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val view = EmotionTestView(activity).apply {
            setDataJson("""{"themeColor":"#E07A5F"}""")
            attachView()
        }
        activity.setContentView(view)
        shadowOf(Looper.getMainLooper()).idle()
        val binding = EducationViewEmotionTestBinding.bind(view.getChildAt(0))
        val adapter = binding.calendarList.adapter as EmotionTestAdapter

        // the month's own days, from the 1st of the month shown
        fun assertMonth(monthsFromNow: Int) {
            // The expected date is today moved by whole months; Calendar.add clamps the day of
            // month, so from the 31st, one month on lands on the last day of a shorter month, and
            // dateText must match that.
            val day = Calendar.getInstance().apply { add(Calendar.MONTH, monthsFromNow) }
            assertEquals(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(day.time), binding.dateText.text.toString())
            // Cells with isGrey false are the shown month's days; grey cells fill the grid from
            // neighbouring months, so the count of non-grey cells must equal the days in the
            // month, for example 30 for a 30-day month.
            val own = adapter.data.filter { !it.isGrey }
            assertEquals(day.getActualMaximum(Calendar.DAY_OF_MONTH), own.size)
            day.set(Calendar.DAY_OF_MONTH, 1)
            // The first non-grey cell holds the start-of-day millis of the 1st, the same value
            // CalendarUtil gives for that date.
            assertEquals(CalendarUtil.getDayStartMillis(day.timeInMillis), own.first().date)
        }
        binding.nextButton.performClick()
        assertMonth(1)
        // After one step forward, two steps back leave the calendar one month before the current
        // one.
        binding.previousButton.performClick()
        binding.previousButton.performClick()
        assertMonth(-1)

        binding.testButton.performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(EmotionTestActivity::class.java.name, started.component!!.className)
        // The started activity gets the view data as a serializable extra, and the theme colour
        // from the JSON comes through unchanged.
        assertEquals("#E07A5F", (started.getSerializableExtra("") as BaseJsonViewData).themeColor)
    }
}

/*
 * Opens GoldTopTimerActivity, whose date field starts at tomorrow, written as year年month月day日 with
 * a 1-based month. Saving before a name is set toasts and stays open. Picking today from the
 * DatePickerDialog toasts and keeps tomorrow, while picking a later date shows it. With a name and
 * a note filled in, saving finishes and stores a single timer whose endTime keeps the picker's
 * 0-based month.
 */
package com.torrerix.education.activity

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import com.torrerix.education.data.Dateinfo
import com.torrerix.education.data.GoldTopTimerViewData
import com.torrerix.education.viewmodel.GoldTopViewModel
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class GoldTopTimerActivityTest {
    @Test
    fun savesANewCountdownWithANameAndALaterDate() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, GoldTopTimerActivity::class.java)
            .putExtra("", GoldTopTimerViewData().apply { themeColor = "#336699"; bgImgUrl = "" })
        val activity = Robolectric.buildActivity(GoldTopTimerActivity::class.java, intent).setup().get()
        val binding = activity.binding
        val now = Calendar.getInstance()
        val tomorrow = (now.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, 1) }
        // Calendar months are 0-based, so one is added for display; month index 0 shows as 1月.
        val tomorrowText = "${tomorrow.get(Calendar.YEAR)}年${tomorrow.get(Calendar.MONTH) + 1}月${tomorrow.get(Calendar.DAY_OF_MONTH)}日"
        assertEquals(tomorrowText, binding.dateEdit.text.toString())
        // The first save, before a name is set, toasts and leaves the screen open.
        binding.yes.performClick()
        assertEquals(1, ShadowToast.shownToastCount())
        assertFalse(activity.isFinishing)

        fun pick(year: Int, month: Int, day: Int) {
            binding.dateEdit.performClick()
            val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
            // updateDate takes a 0-based month, like Calendar.
            picker.updateDate(year, month, day)
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Lets any work queued by the button click run before the field is checked.
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Picking today is refused with a toast, and the field keeps tomorrow.
        pick(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH))
        assertEquals(2, ShadowToast.shownToastCount())
        assertEquals(tomorrowText, binding.dateEdit.text.toString())
        val year = now.get(Calendar.YEAR) + 1
        // Month 0 shows as 1月 and is stored as Dateinfo(year, 0, 5).
        pick(year, 0, 5)
        assertEquals("${year}年1月5日", binding.dateEdit.text.toString())

        binding.nameEdit.setText("期末考试")
        binding.beizhu.setText("带笔")
        binding.yes.performClick()
        assertTrue(activity.isFinishing)
        val saved = GoldTopViewModel().loadTimers(app).single()
        assertEquals(listOf("期末考试", "带笔"), listOf(saved.name, saved.beizhu))
        assertEquals(Dateinfo(year, 0, 5), saved.endTime)
    }
}

package com.torrerix.education.activity

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import com.torrerix.education.data.Dateinfo
import com.torrerix.education.data.GoldTopTimerViewData
import com.torrerix.education.viewmodel.GoldTopViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        val tomorrowText = "${tomorrow.get(Calendar.YEAR)}年${tomorrow.get(Calendar.MONTH) + 1}月${tomorrow.get(Calendar.DAY_OF_MONTH)}日"
        assertEquals(tomorrowText, binding.dateEdit.text.toString())
        binding.yes.performClick()
        assertEquals(1, ShadowToast.shownToastCount())
        assertFalse(activity.isFinishing)

        val today = Calendar.getInstance()
        fun pick(year: Int, month: Int, day: Int) {
            binding.dateEdit.performClick()
            val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
            picker.updateDate(year, month, day)
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        pick(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH))
        assertEquals(2, ShadowToast.shownToastCount())
        assertEquals(tomorrowText, binding.dateEdit.text.toString())
        pick(today.get(Calendar.YEAR) + 1, 0, 5)
        assertEquals("${today.get(Calendar.YEAR) + 1}年1月5日", binding.dateEdit.text.toString())

        binding.nameEdit.setText("期末考试")
        binding.beizhu.setText("带笔")
        binding.yes.performClick()
        assertTrue(activity.isFinishing)
        val saved = GoldTopViewModel().loadTimers(app).single()
        assertEquals("期末考试", saved.name)
        assertEquals("带笔", saved.beizhu)
        assertEquals(Dateinfo(today.get(Calendar.YEAR) + 1, 0, 5), saved.endTime)
    }
}

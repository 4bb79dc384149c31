package com.torrerix.education.activity

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.torrerix.education.data.GoldTopTimerViewData
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun goldTopTimerStarts() {
        val viewData = GoldTopTimerViewData().apply { themeColor = "#336699"; bgImgUrl = "" }
        val intent = Intent(RuntimeEnvironment.getApplication(), GoldTopTimerActivity::class.java)
            .putExtra("", viewData)
        val activity = Robolectric.buildActivity(GoldTopTimerActivity::class.java, intent).setup().get()
        assertNotNull(activity.binding.nameEdit)
    }
}

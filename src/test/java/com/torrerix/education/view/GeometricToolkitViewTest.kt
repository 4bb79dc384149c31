/*
 * Robolectric test of GeometricToolkitView: the view is configured from JSON, laid out in an
 * activity, and read through its generated binding. It checks that mainBgColor tints the card and
 * that clicking the card starts GeometricToolkitActivity with the same view data.
 */
package com.torrerix.education.view

import android.graphics.Color
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.torrerix.education.activity.GeometricToolkitActivity
import com.torrerix.education.data.GeometricToolkitViewData
import com.torrerix.education.databinding.EducationViewGeometricToolkitBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GeometricToolkitViewTest {
    @Test
    fun cardShowsItsColourAndOpensTheToolkit() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val view = GeometricToolkitView(activity).apply {
            setDataJson("""{"themeColor":"#3F7FBF","mainBgColor":"#81B29A","mainUrl":""}""")
            attachView()
        }
        activity.setContentView(view)
        shadowOf(Looper.getMainLooper()).idle()
        val binding = EducationViewGeometricToolkitBinding.bind(view.getChildAt(0))
        // The card background is compared as the parsed colour int, because cardBackgroundColor is
        // a ColorStateList, not the hex string.
        assertEquals(Color.parseColor("#81B29A"), binding.cardMain.cardBackgroundColor.defaultColor)

        binding.cardMain.performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(GeometricToolkitActivity::class.java.name, started.component!!.className)
        // The extra is a GeometricToolkitViewData whose mainBgColor still reads as the JSON value.
        assertEquals("#81B29A", (started.getSerializableExtra("") as GeometricToolkitViewData).mainBgColor)
    }
}

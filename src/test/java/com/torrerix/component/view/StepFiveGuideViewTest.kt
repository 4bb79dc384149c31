/*
 * Builds a StepFiveGuideView in a bare activity from JSON with chessType 1 and attaches it. It
 * then expects a guide list of five items, and clicking the third row must start
 * StepFiveGuideActivity.
 */
package com.torrerix.component.view

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.torrerix.component.activity.StepFiveGuideActivity
import com.torrerix.component.databinding.ComponentStepFiveGuideViewBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StepFiveGuideViewTest {
    @Test
    fun guideListOfChessTypeOpensGuideScreen() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val view = StepFiveGuideView(activity).apply {
            setDataJson("""{"chessType":1}""")
            attachView()
        }
        activity.setContentView(view)
        // Idling the main looper lets posted layout and adapter work finish, so the list's view
        // holders exist before they are looked up.
        shadowOf(Looper.getMainLooper()).idle()

        // The view's first child is bound with the layout's binding class to reach its rvGuide
        // list.
        val list = ComponentStepFiveGuideViewBinding.bind(view.getChildAt(0)).rvGuide
        assertEquals(5, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(StepFiveGuideActivity::class.java.name, started.component!!.className)
    }
}

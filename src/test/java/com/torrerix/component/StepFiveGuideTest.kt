package com.torrerix.component

import android.content.Intent
import android.os.Looper
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torrerix.component.activity.StepFiveGuideActivity
import com.torrerix.component.adapter.StepFiveGuideAdapter
import com.torrerix.component.data.StepFiveGuideAdapterData
import com.torrerix.component.data.StepFiveGuideViewData
import com.torrerix.component.databinding.ComponentItemStepFiveGuideBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StepFiveGuideTest {

    @Test
    fun adapterListsItemsAndReportsTheClickedOne() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val clicked = ArrayList<StepFiveGuideAdapterData>()
        val items = arrayListOf(StepFiveGuideAdapterData("t1", "c1"), StepFiveGuideAdapterData("t2", "c2"))
        val recyclerView = RecyclerView(activity)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = StepFiveGuideAdapter(items, StepFiveGuideViewData(1)) { clicked.add(it) }
        activity.setContentView(recyclerView, FrameLayout.LayoutParams(800, 1200))
        shadowOf(Looper.getMainLooper()).idle()

        val second = recyclerView.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("t2", ComponentItemStepFiveGuideBinding.bind(second).tvGuideTitle.text.toString())
        second.performClick()
        assertEquals(listOf(items[1]), clicked)
    }

    @Test
    fun activityShowsTheGuideItemItIsGiven() {
        // 附加数据的键即 StepFiveGuideView 所用的键
        val intent = Intent(RuntimeEnvironment.getApplication(), StepFiveGuideActivity::class.java)
            .putExtra("", StepFiveGuideAdapterData("title", "content"))
        val activity = Robolectric.buildActivity(StepFiveGuideActivity::class.java, intent).setup().get()
        assertEquals("title", activity.binding.tvGuideTitle.text.toString())
        assertEquals("content", activity.binding.tvGuideContent.text.toString())
    }
}

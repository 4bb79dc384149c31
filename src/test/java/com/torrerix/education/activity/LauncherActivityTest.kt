package com.torrerix.education.activity

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torrerix.component.view.JsonBaseView
import com.torrerix.education.R
import com.torrerix.education.TestContent
import com.torrerix.education.data.PlanNoteBookData
import com.torrerix.education.dialog.InputStringDialog
import com.torrerix.education.view.PlanningNoteView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LauncherActivityTest {
    private fun launch(): Pair<ActivityController<LauncherActivity>, List<JsonBaseView>> {
        val controller = Robolectric.buildActivity(LauncherActivity::class.java).create().start().postCreate(null).resume()
        // Showing the page attaches every view; its layout stops at CheckInDiaryView's rows (a hidden colour)
        runCatching { controller.visible() }
        repeat(3) { runCatching { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) } }
        val page = controller.get().findViewById<ViewGroup>(R.id.page_views)
        return controller to page.children.map { it as JsonBaseView }.toList()
    }

    @Suppress("UNCHECKED_CAST")
    private fun notebooks(views: List<JsonBaseView>) = (views.single { it is PlanningNoteView }
        .findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<PlanNoteBookData, *>).data.map { it.name }

    @Test
    fun aViewThatFailsWhenStartedIsLeftOffAndTheOthersFollowThePage() {
        val server = TestContent.serve(mapOf())
        try {
            val (first, views) = launch()
            // AnswerScaffoldView and GoldGeniusMathView fail at ON_START (hidden colours), IdiomTrainsView on an empty
            // list; the views after them are attached and started
            val names = views.map { it.javaClass.simpleName }
            assertTrue(names.toString(), "AnswerScaffoldView" !in names && "CheckInDiaryView" in names)
            assertTrue(views.all { it.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) })

            val planning = views.single { it is PlanningNoteView }
            planning.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            planning.layout(0, 0, 480, planning.measuredHeight)
            planning.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            val input = ShadowDialog.getLatestDialog() as InputStringDialog
            input.getBinding().etInput.setText("Maths")
            input.getBinding().btnConfirm.performClick()
            first.pause().stop().destroy()
            assertTrue(views.all { it.lifecycle.currentState == Lifecycle.State.DESTROYED })

            // the notebook saved when the page stopped is there on the next start
            assertEquals("Maths", notebooks(launch().second)[1])
        } finally {
            server.stop()
        }
    }
}

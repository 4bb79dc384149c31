package com.torrerix.education.activity

import android.os.Looper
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
import com.torrerix.education.view.CheckInDiaryView
import com.torrerix.education.view.IdiomLineView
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
import org.robolectric.shadows.ShadowLog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LauncherActivityTest {
    private fun launch(): Pair<ActivityController<LauncherActivity>, List<JsonBaseView>> {
        val controller = Robolectric.buildActivity(LauncherActivity::class.java).create().start().postCreate(null).resume()
        // The lists arrive before the page is shown, so AnswerScaffoldView's hidden colour (ExamListAdapter.kt:26) fails
        // when it is started, not later in its list's callback on the main looper
        repeat(20) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        controller.visible()
        val page = controller.get().findViewById<ViewGroup>(R.id.page_views)
        TestContent.waitUntil { page.children.none { it is IdiomLineView || it is CheckInDiaryView } && !page.isLayoutRequested }
        return controller to page.children.map { it as JsonBaseView }.toList()
    }

    @Suppress("UNCHECKED_CAST")
    private fun notebooks(views: List<JsonBaseView>) = (views.single { it is PlanningNoteView }
        .findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<PlanNoteBookData, *>).data.map { it.name }

    @Test
    fun aViewThatFailsWhenStartedOrLaidOutIsLeftOffAndTheOthersFollowThePage() {
        val server = TestContent.serve(File("content").listFiles()!!.associate { it.nameWithoutExtension to it.readText() })
        try {
            val (first, views) = launch()
            // AnswerScaffoldView and GoldGeniusMathView fail at ON_START, IdiomLineView and CheckInDiaryView when their
            // rows are measured (hidden colours); each is logged with its line and the views after them are started
            val names = views.map { it.javaClass.simpleName }
            assertTrue(names.toString(), "AnswerScaffoldView" !in names && "StepFiveGuideView" in names)
            assertTrue(views.all { it.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) && it.isLaidOut })
            val failures = ShadowLog.getLogsForTag("JsonBaseView").associate { log ->
                log.msg to log.throwable.stackTrace.first { it.className.startsWith("com.torrerix") }.let { it.fileName + ":" + it.lineNumber }
            }
            assertEquals("IdiomLineAdapter.kt:55", failures["page view " + IdiomLineView::class.java.name + " failed at measure"])
            assertEquals("CheckInAdapter.kt:64", failures["page view " + CheckInDiaryView::class.java.name + " failed at measure"])

            // a row of the list the launcher laid out is tapped
            val planning = views.single { it is PlanningNoteView }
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

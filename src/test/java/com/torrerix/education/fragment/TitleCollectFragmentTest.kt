/*
 * Robolectric test that hosts TitleCollectFragment in a bare AppCompatActivity and checks what it
 * lists and what its clicks start. Collected items are seeded first: starred notes go into the
 * exam database, and consult entries are written to MMKV as a JSON array under "consult_collects".
 * Then the fragment is committed, the main looper is run, and the test reads the tab and content
 * recycler views row by row. In Title mode each exam type with starred notes becomes a tab and a
 * row opens ExamActivity. In Consult mode entries are grouped into tabs by classify, and a row
 * opens ConsultContentActivity. The second test checks that tabs are rebuilt from the database
 * whenever the fragment's view is recreated.
 */
package com.torrerix.education.fragment

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.torrerix.component.data.BaseJsonViewData
import com.torrerix.education.R
import com.torrerix.education.activity.ConsultContentActivity
import com.torrerix.education.activity.ExamActivity
import com.torrerix.education.data.Exam
import com.torrerix.education.data.ExamAction
import com.torrerix.education.data.ExamQuestion
import com.torrerix.education.data.ExamTableNoteData
import com.torrerix.education.data.ExamType
import com.torrerix.education.data.TitleCollectType
import com.torrerix.education.db.exam.ExamDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.MmkvHelper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TitleCollectFragmentTest {
    /**
     * Runs main-looper tasks that fall due within 100 ms of the paused clock, so posted adapter
     * updates and layout passes finish before rows are read; each commit or list-changing click
     * below is followed by it.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * Collects the text of the given view id from every adapter position;
     * findViewHolderForAdapterPosition gives a holder only for rows already laid out, so every row
     * must be on screen.
     */
    private fun texts(list: RecyclerView, id: Int) = (0 until list.adapter!!.itemCount).map {
        list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(id).text.toString()
    }

    /**
     * Clicks the row's item view, which fires the listener the adapter set on it, just as a tap
     * would.
     */
    private fun click(list: RecyclerView, position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    @Test
    fun collectedTitlesOpenExamAndConsultsOpenContent() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val viewData = BaseJsonViewData().apply { themeColor = "#CC6600" }
        // The note's content is this question turned into JSON by Gson, so the exam started later
        // can only hold an equal question if the fragment parses that JSON back into ExamQuestion.
        val question = ExamQuestion("1+1?", listOf("2"), listOf("2" to null))
        ExamDatabase.getDatabase(activity).examDao().insertNote(ExamTableNoteData(examType = ExamType.Computer,
            examAction = ExamAction.Star, question = question.question, content = Gson().toJson(question)))
        // Three entries in two classify groups: News holds A and C, Tips holds B; C has empty
        // content, which the click on it below relies on.
        MmkvHelper.getMmkv(activity).putString("consult_collects", """[{"classify":"News","title":"A","content":"a"},
            {"classify":"Tips","title":"B","content":"b"},{"classify":"News","title":"C","content":""}]""")

        val titles = TitleCollectFragment(TitleCollectType.Title, viewData)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, titles).commitNow()
        idle()
        // Only the Computer type has a starred note, so there is one tab, and its single row
        // counts one note in tvCount.
        assertEquals(1, titles.getBinding().tabRecyclerView.adapter!!.itemCount)
        assertEquals(listOf("1"), texts(titles.getBinding().contentRecyclerView, R.id.tvCount))
        click(titles.getBinding().contentRecyclerView, 0)
        val exam = shadowOf(activity).nextStartedActivity
        assertEquals(ExamActivity::class.java.name, exam.component!!.className)
        assertEquals(listOf(question), (exam.getSerializableExtra("exam") as Exam).questions)

        val consults = TitleCollectFragment(TitleCollectType.Consult, viewData)
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, consults).commitNow()
        idle()
        val tabs = consults.getBinding().tabRecyclerView
        val list = consults.getBinding().contentRecyclerView
        // Tabs follow the order in which each classify first appears, and the first tab starts
        // selected, so the list shows A and C.
        assertEquals(listOf("News", "Tips"), texts(tabs, R.id.tvTab))
        assertEquals(listOf("A", "C"), texts(list, R.id.tvTitle))
        // The row at index 1 is C, whose content is empty, and clicking it starts no activity.
        click(list, 1)
        assertNull(shadowOf(activity).nextStartedActivity)
        // Selecting the Tips tab refilters the list to B alone, and B's content is not empty, so
        // its row opens ConsultContentActivity.
        click(tabs, 1)
        idle()
        assertEquals(listOf("B"), texts(list, R.id.tvTitle))
        click(list, 0)
        assertEquals(ConsultContentActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aTabWhoseTitlesAreAllRemovedIsGoneWhenTheViewIsMadeAgain() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dao = ExamDatabase.getDatabase(activity).examDao()
        // One starred note each for two exam types gives two tabs.
        listOf(ExamType.Computer, ExamType.Teacher).forEach {
            dao.insertNote(ExamTableNoteData(examType = it, examAction = ExamAction.Star, question = "q", content = "{}"))
        }
        val titles = TitleCollectFragment(TitleCollectType.Title, BaseJsonViewData().apply { themeColor = "#CC6600" })
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, titles).commitNow()
        idle()
        // The tab at index 1 is selected before notes are removed, so recreating the view has to
        // cope with a selection past the tabs that remain.
        click(titles.getBinding().tabRecyclerView, 1)
        // Deletes every starred note of one type, then detaches and reattaches the fragment, which
        // destroys and rebuilds its view so the lists are read from the database again.
        fun remakeWithout(type: ExamType) {
            dao.getNotes(type, ExamAction.Star).forEach { dao.deleteNote(type, ExamAction.Star, it.question) }
            activity.supportFragmentManager.beginTransaction().detach(titles).commitNow()
            activity.supportFragmentManager.beginTransaction().attach(titles).commitNow()
            idle()
        }
        remakeWithout(ExamType.Teacher)
        assertEquals(1, titles.getBinding().tabRecyclerView.adapter!!.itemCount)
        remakeWithout(ExamType.Computer)
        // Once no starred notes are left, the empty view shows and the content list holds no rows.
        assertEquals(View.VISIBLE, titles.getBinding().emptyView.visibility)
        assertEquals(0, titles.getBinding().contentRecyclerView.adapter!!.itemCount)
    }
}

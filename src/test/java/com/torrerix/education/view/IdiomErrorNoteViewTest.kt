/*
 * Robolectric test of IdiomErrorNoteView's notebook list, its time and category filters, deleting
 * a notebook, and opening one. Notebooks are stored through ErrorNoteBooksViewModel under its own
 * key before the view is created. Mistakes are written straight into SkillIdiomDataBase through
 * SkillIdiomDao. Each step clicks a control, runs the main looper, and reads tvTitle or ivError
 * from the visible rows.
 */
package com.torrerix.education.view

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.torrerix.education.R
import com.torrerix.education.activity.ErrorNoteBooksDetailActivity
import com.torrerix.education.data.ErrorNoteBooksData
import com.torrerix.education.data.MistakesData
import com.torrerix.education.database.SkillIdiom.SkillIdiomDao
import com.torrerix.education.database.SkillIdiom.SkillIdiomDataBase
import com.torrerix.education.databinding.EducationViewIdiomErrorNoteBinding
import com.torrerix.education.viewmodel.ErrorNoteBooksViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IdiomErrorNoteViewTest {
    @Test
    fun notebooksFilteredByTimeDeletedAndOpened() {
        val app = RuntimeEnvironment.getApplication()
        val books = ErrorNoteBooksViewModel()
        val now = System.currentTimeMillis()
        // Two notebooks: one stamped now and one 20 days earlier, since 20 × 86,400,000 ms =
        // 1,728,000,000 ms.
        books.addNoteBook(app, books.getNoteBooksKey(), ErrorNoteBooksData("Today", "idioms", null, now))
        books.addNoteBook(app, books.getNoteBooksKey(), ErrorNoteBooksData("Last month", "idioms", null, now - 20 * 86_400_000L))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val view = IdiomErrorNoteView(activity).apply {
            setDataJson("""{"themeColor":"#3D405B"}""")
            attachView()
        }
        activity.setContentView(view)
        val idle = { shadowOf(Looper.getMainLooper()).idle() }
        idle()
        val binding = EducationViewIdiomErrorNoteBinding.bind(view.getChildAt(0))
        fun titles() = (0 until binding.recyclerView.adapter!!.itemCount).map {
            binding.recyclerView.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<android.widget.TextView>(R.id.tvTitle).text.toString()
        }
        // With no filter both notebooks are listed, the older one first.
        assertEquals(listOf("Last month", "Today"), titles())

        binding.timeFilterButton.performClick()
        assertEquals(View.VISIBLE, binding.timeFilterPanel.visibility)
        // The today filter keeps only the notebook stamped now, and the filter label changes to
        // 今天.
        binding.timeToday.performClick()
        idle()
        assertEquals(listOf("Today"), titles())
        assertEquals("今天", binding.timeFilterText.text.toString())

        // deleting the only row of the filtered list deletes that notebook
        binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tvDelete).performClick()
        // Deleting the only row of the filtered list leaves it empty, so the empty image shows.
        idle()
        assertEquals(View.VISIBLE, binding.emptyImage.visibility)
        // Switching back to all times shows only the older notebook, which proves the deletion
        // removed the stored notebook and not just the row.
        binding.timeAll.performClick()
        idle()
        assertEquals(listOf("Last month"), titles())

        // Opening a row starts ErrorNoteBooksDetailActivity with that row's ErrorNoteBooksData as
        // the extra.
        binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ErrorNoteBooksDetailActivity::class.java.name, started.component!!.className)
        assertEquals("Last month", (started.getSerializableExtra("") as ErrorNoteBooksData).title)

        // a category option lists the mistakes stored under its label
        val db = SkillIdiomDataBase(app).writableDatabase
        SkillIdiomDao.insertMisTake(db, MistakesData("语文", "chinese?", listOf("a", "b"), "a", now, 1))
        SkillIdiomDao.insertMisTake(db, MistakesData("数学", "1+1?", listOf("2", "3"), "2", now, 1))
        binding.categoryFilterButton.performClick()
        // The second category option's label is 数学, so only the 1+1? mistake is listed, and
        // ivError shows the question text.
        binding.secondCategoryOption.performClick()
        idle()
        assertEquals("数学", binding.categoryText.text.toString())
        val rows = binding.recyclerView.adapter!!.itemCount
        assertEquals(listOf("1+1?"), (0 until rows).map {
            binding.recyclerView.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<android.widget.TextView>(R.id.ivError).text.toString()
        })
    }
}

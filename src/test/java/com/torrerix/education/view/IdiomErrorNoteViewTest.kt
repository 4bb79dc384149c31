package com.torrerix.education.view

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.torrerix.education.R
import com.torrerix.education.activity.ErrorNoteBooksDetailActivity
import com.torrerix.education.data.ErrorNoteBooksData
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
        assertEquals(listOf("Last month", "Today"), titles())

        binding.timeFilterButton.performClick()
        assertEquals(View.VISIBLE, binding.timeFilterPanel.visibility)
        binding.timeToday.performClick()
        idle()
        assertEquals(listOf("Today"), titles())

        // deleting the only row of the filtered list deletes that notebook
        binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tvDelete).performClick()
        idle()
        assertEquals(View.VISIBLE, binding.emptyImage.visibility)
        binding.timeAll.performClick()
        idle()
        assertEquals(listOf("Last month"), titles())

        binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ErrorNoteBooksDetailActivity::class.java.name, started.component!!.className)
        assertEquals("Last month", (started.getSerializableExtra("") as ErrorNoteBooksData).title)
    }
}

/*
 * Binds adapters in real views under Robolectric and checks the rows on screen. A shadow of Color
 * can replace parseColor in tests that list it in Config. A plain AppCompatActivity hosts each
 * view. Every list is attached, measured at 1080 by 1920 and laid out, so its rows are created and
 * bound before their views are read. Each test feeds its adapter data, taps rows or options, and
 * checks the resulting texts, visibilities, colours or callbacks.
 */
package com.torrerix.education.adapter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torrerix.component.data.BaseJsonViewData
import com.torrerix.component.data.IdiomStoreData
import com.torrerix.component.util.CalendarUtil
import com.torrerix.component.view.StrokeTextView
import com.torrerix.education.R
import com.torrerix.education.data.ColumnIdiomItem
import com.torrerix.education.data.ExamAction
import com.torrerix.education.data.ExamQuestion
import com.torrerix.education.data.IdiomAccData
import com.torrerix.education.data.IdiomAccViewData
import com.torrerix.education.data.KnowledgeParkourViewData
import com.torrerix.education.databinding.EducationItemIdiomTextBinding
import com.torrerix.education.view.HappyPlayScoreView
import com.torrerix.education.viewmodel.ExtraTodoViewModel
import com.youth.banner.Banner
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import org.robolectric.util.reflector.Static

/** Gives Color.parseColor("") (a hidden colour) grey, so that a row binds past it; other colours parse as ever. */
@Implements(Color::class)
class ShadowHiddenColor {
    /**
     * A reflector interface for Color, used to reach the real parseColor from inside the shadow.
     */
    @ForType(Color::class)
    interface ColorReflector {
        @Static
        @Direct
        fun parseColor(colorString: String): Int
    }

    /**
     * While the shadow is listed in a test's Config, Robolectric sends each Color.parseColor call
     * to this static method. Only the isEmpty case is answered here; every other string goes to
     * the real method.
     */
    companion object {
        @JvmStatic
        @Implementation
        fun parseColor(colorString: String): Int =
            if (colorString.isEmpty()) Color.GRAY else reflector(ColorReflector::class.java).parseColor(colorString)
    }
}

/** The adapters nothing in the tree creates, each bound in a RecyclerView (or a banner) on screen. */
@RunWith(RobolectricTestRunner::class)
class AdaptersTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own set-up activity to
     * host views.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Attaching the view and idling the main looper runs posted work. The exact measure and layout
     * then make a RecyclerView create and bind the rows that fit.
     */
    private fun <V : View> onScreen(view: V): V {
        activity.setContentView(view)
        shadowOf(Looper.getMainLooper()).idle()
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
        return view
    }

    /**
     * Puts the adapter in a RecyclerView with a vertical LinearLayoutManager, already laid out on
     * screen.
     */
    private fun inList(adapter: RecyclerView.Adapter<*>) = onScreen(RecyclerView(activity).also {
        it.layoutManager = LinearLayoutManager(activity)
        it.adapter = adapter
    })

    /**
     * Reads the text of the given TextView in each attached row, in layout order; only rows that
     * were laid out are counted.
     */
    private fun RecyclerView.texts(id: Int) = (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }

    @Test
    fun bindingAdapterSetsAddsAndRemoves() {
        val adapter = BindingAdapter<String, EducationItemIdiomTextBinding>({ EducationItemIdiomTextBinding.inflate(it) }) { _, binding, item, _ ->
            binding.idiom.text = item
        }
        // Traced: setData gives [一帆风顺, 二龙戏珠], and addItem at index 1 puts 三顾茅庐 between them.
        adapter.setData(listOf("一帆风顺", "二龙戏珠"))
        adapter.addItem("三顾茅庐", 1)
        // Index 99 is past the end, yet 四面楚歌 must come out last in the list.
        adapter.addData(listOf("四面楚歌"), 99)
        adapter.removeItem("一帆风顺")
        // Position 5 is past the end of the three-item list, and the expected rows show nothing
        // removed.
        adapter.removeAt(5)
        val list = inList(adapter)
        assertEquals(listOf("三顾茅庐", "二龙戏珠", "四面楚歌"), list.texts(R.id.idiom))
    }

    @Test
    fun happyPlayRecordsShowRecordAndReportChildClick() {
        val adapter = HappyPlayRecordsAdapter()
        adapter.setList(listOf(HappyPlayScoreView.countData("第一局", "2026-12-16")))
        var clicked = -1
        // Records the position only for clicks on happy_play_img3; the single row must report 0.
        adapter.setOnItemChildClickListener { _, view, position -> if (view.id == R.id.happy_play_img3) clicked = position }
        val row = inList(adapter).getChildAt(0)
        assertEquals("第一局", row.findViewById<TextView>(R.id.nameText).text.toString())
        assertEquals("2026-12-16", row.findViewById<TextView>(R.id.dateText).text.toString())
        row.findViewById<View>(R.id.happy_play_img3).performClick()
        assertEquals(0, clicked)
    }

    @Test
    fun idiomAccShowsIdiomMeaningAndThemedTags() {
        val viewData = IdiomAccViewData().apply { themeColor = "#3366CC" }
        val adapter = IdiomAccAdapter(viewData)
        // The tags are expected to map in order onto tvLike, tvUse and tvRaw, and the tag for the
        // middle entry must be GONE.
        adapter.setList(listOf(IdiomAccData("守株待兔", "比喻死守狭隘经验", listOf("喜欢", "", "生僻"))))
        val row = inList(adapter).getChildAt(0)
        assertEquals("守株待兔", row.findViewById<TextView>(R.id.idiomTv).text.toString())
        assertEquals(true, row.findViewById<TextView>(R.id.idiomMean).text.endsWith("比喻死守狭隘经验"))
        // a tag shows where the item carries the use type it names
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE), listOf(R.id.tvLike, R.id.tvUse, R.id.tvRaw).map { row.findViewById<View>(it).visibility })
        // The hidden tvUse tag still carries a GradientDrawable filled with the theme colour.
        val tag = row.findViewById<View>(R.id.tvUse).background as GradientDrawable
        assertEquals(Color.parseColor("#3366CC"), tag.color!!.defaultColor)
    }

    @Test
    @Config(shadows = [ShadowHiddenColor::class])
    fun calendarGreyDayOfTheNextYearStepsToTheNextMonth() {
        val viewModel = ExtraTodoViewModel()
        // The adapter gets #3366CC as its theme colour, and the view model holds the selected date
        // that the taps change.
        val adapter = CalendarAdapter(BaseJsonViewData().apply { themeColor = "#3366CC" }, viewModel)
        val december = CalendarUtil.getMonthDates(2026, 12)
        adapter.setDates(december)
        // The entry at index 20 of the month grid becomes the selected date before the list is
        // laid out.
        val start = december[20].date
        viewModel.getDateLiveData().value = start
        val list = inList(adapter)
        // the grid ends on the grey 2 January 2027
        list.getChildAt(list.childCount - 1).performClick()
        // Expected: the start date moved forward one month with Calendar.add in the default time
        // zone.
        val next = Calendar.getInstance().apply { timeInMillis = start; add(Calendar.MONTH, 1) }.timeInMillis
        assertEquals(next, viewModel.getDateLiveData().value)
    }

    @Test
    @Config(shadows = [ShadowHiddenColor::class])
    fun examOptionsOfATwoAnswerQuestionCanBeDeselectedAndChanged() {
        val clicked = mutableListOf<String>()
        // Every option click is recorded by its option string; the other callback arguments are
        // ignored.
        val adapter = ExamListAdapter(ExamAction.Answer, null) { option, _, _ -> clicked.add(option) }
        adapter.setQuestion(ExamQuestion("?", listOf("a", "b"), listOf("a" to null, "b" to null, "c" to null)))
        val list = inList(adapter)
        // Taps rows 0, 1, 0 and 2, meaning a, then b, then a again, then c; each tap must reach
        // the callback.
        listOf(0, 1, 0, 2).forEach { list.getChildAt(it).findViewById<View>(R.id.optionContainer).performClick() }
        assertEquals(listOf("a", "b", "a", "c"), clicked)
    }

    @Test
    fun idiomErrorNoteOptionsShowTheSelectedOption() {
        val adapter = IdiomErrorNoteOptionsAdapter(KnowledgeParkourViewData().apply { themeColor = "#CC6600" })
        adapter.setList(listOf("甲", "乙"))
        val list = inList(adapter)
        // The selection changes after the list is on screen, so onScreen runs a second layout pass
        // to show it.
        adapter.selectPosition(1)
        onScreen(list)
        // Each option's background must be a ColorDrawable: transparent for row 0 and the theme
        // colour for the selected row 1.
        val fills = (0 until 2).map { (list.getChildAt(it).findViewById<View>(R.id.optionContainer).background as ColorDrawable).color }
        assertEquals(listOf(Color.TRANSPARENT, Color.parseColor("#CC6600")), fills)
    }

    @Test
    fun idiomBannerShowsIdiomInBanner() {
        // A Banner with one idiom item and Color.BLUE as its colour, laid out in the same way as
        // the lists.
        val banner = Banner<ColumnIdiomItem, IdiomBannerAdapter>(activity)
        banner.setAdapter(IdiomBannerAdapter(listOf(ColumnIdiomItem("画龙点睛", "比喻点明要旨", "《历代名画记》")), Color.BLUE))
        onScreen(banner)
        val name = banner.findViewById<TextView>(R.id.tvIdiomName)
        assertEquals("画龙点睛", name.text.toString())
        assertEquals(Color.BLUE, name.currentTextColor)
        // The content text must end with the source, and the title is a StrokeTextView whose
        // stroke takes the colour.
        assertEquals(true, banner.findViewById<TextView>(R.id.tvContent).text.endsWith("《历代名画记》"))
        assertEquals(Color.BLUE, banner.findViewById<StrokeTextView>(R.id.tvTitle).strokeColor)
    }

    @Test
    fun idiomLearnShowsIdiomNames() {
        val adapter = IdiomLearnAdapter()
        // The two stored idioms must appear as two rows, in order.
        adapter.setList(listOf(IdiomStoreData("刻舟求剑"), IdiomStoreData("亡羊补牢")))
        assertEquals(listOf("刻舟求剑", "亡羊补牢"), inList(adapter).texts(R.id.idiom))
    }
}

/*
 * Robolectric test of GoldGeniusTextView against a content server from TestContent.serve that
 * returns a list of two texts. After the view is attached and the looper has run, the test waits
 * until GoldGeniusTextViewModel reports both texts stored. It then clicks the text and record
 * icons and checks which activity each one starts. The server is stopped in the @After method.
 */
package com.torrerix.education.view

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.torrerix.education.TestContent
import com.torrerix.education.activity.GoldGeniusRecordActivity
import com.torrerix.education.activity.GoldGeniusTextActivity
import com.torrerix.education.databinding.EducationViewGoldGeniusTextBinding
import com.torrerix.education.viewmodel.GoldGeniusTextViewModel
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GoldGeniusTextViewTest {
    /**
     * Nullable so stop() only acts when the test has actually started a server.
     */
    private var server: ContentServer? = null

    @After
    fun stop() {
        server?.stop()
    }

    @Test
    fun keepsTheTextsAndOpensTextAndRecords() {
        server = TestContent.serve(mapOf("" to """[{"name":"Spring","words":["春"]},{"name":"Moon","words":["月"]}]"""))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val view = GoldGeniusTextView(activity).apply {
            setDataJson("""{"themeColor":"#F2CC8F"}""")
            attachView()
        }
        activity.setContentView(view)
        shadowOf(Looper.getMainLooper()).idle()
        // Loading from the server has not finished when the main looper goes idle, so the test
        // blocks on TestContent.waitUntil until a fresh view model reads back two texts.
        TestContent.waitUntil { GoldGeniusTextViewModel().loadTexts(activity).size == 2 }
        // The texts keep the order the server sent, so Moon is at index 1.
        assertEquals("Moon", GoldGeniusTextViewModel().loadTexts(activity)[1].name)

        val binding = EducationViewGoldGeniusTextBinding.bind(view.getChildAt(0))
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Each icon starts its own activity: ivText starts GoldGeniusTextActivity and ivRecord
        // starts GoldGeniusRecordActivity, read in order from the application's started-activity
        // queue.
        binding.ivText.performClick()
        assertEquals(GoldGeniusTextActivity::class.java.name, app.nextStartedActivity.component!!.className)
        binding.ivRecord.performClick()
        assertEquals(GoldGeniusRecordActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }
}

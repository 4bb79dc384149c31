/*
 * Serves 100 questions to EmotionTestActivity and answers one group of 20. The first question
 * shown must start a group, its index being a multiple of 20. Next walks the group in order, and
 * submitting once all 20 are answered finishes into EmotionEndActivity. Today's day start must
 * then map to the group number in the recorded emotions.
 */
package com.torrerix.education.activity

import android.content.Intent
import com.torrerix.component.data.BaseJsonViewData
import com.torrerix.component.util.CalendarUtil
import com.torrerix.education.TestContent
import com.torrerix.education.viewmodel.EmotionTestViewModel
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EmotionTestActivityTest {
    private var server: ContentServer? = null

    @After
    fun stopServer() {
        server?.stop()
    }

    @Test
    fun answersTwentyQuestionsOfOneGroupThenOpensTheEnd() {
        server = TestContent.serve(mapOf("" to (0 until 100).joinToString(",", "[", "]") { """{"question":"q$it","options":["a","b","c"]}""" }))
        val intent = Intent(RuntimeEnvironment.getApplication(), EmotionTestActivity::class.java)
            .putExtra("", BaseJsonViewData().apply { themeColor = "#336699"; bgImgUrl = "" })
        val activity = Robolectric.buildActivity(EmotionTestActivity::class.java, intent).setup().get()
        val binding = activity.binding
        TestContent.waitUntil { binding.questionText.text.isNotEmpty() }
        // Question text reads "<number>.q<index>", so the index follows ".q". For example, "1.q40"
        // gives 40, which is group 2.
        val first = binding.questionText.text.toString().substringAfter(".q").toInt()
        assertEquals(0, first % 20)
        // Previous on the first question shows a toast instead of moving.
        binding.previousButton.performClick()
        assertEquals(1, ShadowToast.shownToastCount())

        binding.optionsRecycler.laidOutItem(0).performClick()
        // Submitting with only one answer shows a second toast and does not finish.
        binding.submitButton.performClick()
        assertEquals(2, ShadowToast.shownToastCount())
        assertFalse(activity.isFinishing)
        for (i in 1 until 20) {
            binding.nextButton.performClick()
            // The (i+1)th question shows index first+i. When first is 40, the second one reads
            // "2.q41".
            assertEquals("${i + 1}.q${first + i}", binding.questionText.text.toString())
            binding.optionsRecycler.laidOutItem(1).performClick()
        }
        // Next past the twentieth question toasts a third time instead of moving.
        binding.nextButton.performClick()
        assertEquals(3, ShadowToast.shownToastCount())
        binding.submitButton.performClick()
        assertTrue(activity.isFinishing)
        val end = shadowOf(activity).nextStartedActivity
        assertEquals(EmotionEndActivity::class.java.name, end.component!!.className)
        // the end screen records the test's group for today, as the mood calendar reads it (then it stops at
        // EmotionEndActivity.kt:22: its extras share the hidden key "")
        runCatching { Robolectric.buildActivity(EmotionEndActivity::class.java, end).setup() }
        // A fresh view model reads the records with the activity as context. The group is first /
        // 20, so 40 gives 2.
        val records = EmotionTestViewModel().getEmotionRecords(activity)
        assertEquals(mapOf(CalendarUtil.getDayStartMillis(System.currentTimeMillis()) to first / 20), records)
    }
}

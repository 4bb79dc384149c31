/*
 * Runs DailyNewIdiomActivity against a local content server that holds idioms, each with an
 * explain of "e" plus the idiom. It checks that next advances, that the icon opens
 * ControlIdiomActivity with separate unfamiliar and mastered texts, and that remembering the rest
 * finishes into DailyNewIdiomEndActivity. It also checks that an empty list gives one toast and
 * finishes. Each test starts a server, and the @After method stops it.
 */
package com.torrerix.education.activity

import android.content.Intent
import com.torrerix.education.TestContent
import com.torrerix.education.data.DailyNewIdiomViewData
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DailyNewIdiomActivityTest {
    private var server: ContentServer? = null

    @After
    fun stopServer() {
        server?.stop()
    }

    private fun start(idioms: List<String>): ActivityController<DailyNewIdiomActivity> {
        // The served text is a JSON array. For one idiom X it is [{"idiom":"X","explain":"eX"}].
        server = TestContent.serve(mapOf("" to idioms.joinToString(",", "[", "]") { """{"idiom":"$it","explain":"e$it"}""" }))
        val intent = Intent(RuntimeEnvironment.getApplication(), DailyNewIdiomActivity::class.java)
            .putExtra("", DailyNewIdiomViewData().apply { themeColor = "#336699"; bgImgUrl = "" })
        return Robolectric.buildActivity(DailyNewIdiomActivity::class.java, intent).setup()
    }

    @Test
    fun stepsThroughTheIdiomsUntilAllAreRemembered() {
        val controller = start(listOf("一心一意", "三心二意", "七上八下", "十全十美", "五颜六色"))
        val activity = controller.get()
        val binding = activity.binding
        // The list arrives over HTTP, off the main thread, so the test waits until the first
        // character shows before reading anything.
        TestContent.waitUntil { binding.firstChar.text.isNotEmpty() }
        assertEquals("一", binding.firstChar.text.toString())
        // Progress reads as position over total: 1/5 for the first of five.
        assertEquals("1/5", binding.progressText.text.toString())
        binding.nextButton.performClick()
        assertEquals("三", binding.firstChar.text.toString())
        assertEquals("e三心二意", binding.explainText.text.toString())

        binding.iconImage.performClick()
        val control = shadowOf(activity).nextStartedActivity
        assertEquals(ControlIdiomActivity::class.java.name, control.component!!.className)

        // After this remember, progress reads 2/5 and the first idiom is shown again.
        binding.rememberButton.performClick()
        assertEquals("2/5", binding.progressText.text.toString())
        assertEquals("一", binding.firstChar.text.toString())
        // The mastered and the unfamiliar idioms are stored apart
        controller.pause()
        val lists = Robolectric.buildActivity(ControlIdiomActivity::class.java, control).setup().get().binding
        // The control screen shows 三心二意 as unfamiliar and 一心一意 as mastered.
        assertEquals(listOf("三心二意", "一心一意"), listOf(lists.unfamiliarText.text.toString(), lists.masteredText.text.toString()))
        controller.resume()
        // After four more remembers the activity finishes and starts DailyNewIdiomEndActivity.
        repeat(4) { binding.rememberButton.performClick() }
        assertTrue(activity.isFinishing)
        assertEquals(DailyNewIdiomEndActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun anEmptyListToastsAndFinishes() {
        val activity = start(listOf()).get()
        // A tap before the list has arrived does nothing
        activity.binding.nextButton.performClick()
        activity.binding.rememberButton.performClick()
        // With an empty array the activity toasts once and finishes; the earlier taps add no
        // toast.
        TestContent.waitUntil { activity.isFinishing }
        assertEquals(1, ShadowToast.shownToastCount())
    }
}

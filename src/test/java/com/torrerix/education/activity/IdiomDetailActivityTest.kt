/*
 * Checks that the idiom detail screen, given an idiom as JSON in its intent, shows the name one
 * character per box. It must also show the explanation, example and source in their own text
 * views.
 */
package com.torrerix.education.activity

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class IdiomDetailActivityTest {
    @Test
    fun showsTheIdiom() {
        val json = """{"name":"画龙点睛","explain":"比喻关键处","example":"这一句画龙点睛","from":"历代名画记"}"""
        val intent = Intent(RuntimeEnvironment.getApplication(), IdiomDetailActivity::class.java).putExtra("", json)
        val binding = Robolectric.buildActivity(IdiomDetailActivity::class.java, intent).setup().get().binding

        // Joining the texts of the four boxes in order must rebuild the four-character name.
        assertEquals("画龙点睛", listOf(binding.layoutChar1, binding.layoutChar2, binding.layoutChar3, binding.layoutChar4)
            .joinToString("") { it.tvChar.text })
        assertEquals("比喻关键处", binding.tvExplain.text.toString())
        assertEquals("这一句画龙点睛", binding.tvExample.text.toString())
        assertEquals("历代名画记", binding.tvFrom.text.toString())
    }
}

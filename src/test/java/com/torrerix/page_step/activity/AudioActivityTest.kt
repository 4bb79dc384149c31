/*
 * Checks which tip images AudioActivity asks Glide for by watching Glide itself rather than the
 * views. Before each test Glide is rebuilt with a global RequestListener that records every
 * finished request as a (target view, model) pair, and after each test it is torn down. The test
 * starts the page with two image URLs and runs the stop and play tips through the main looper.
 * nextImage then reads the n-th model sent into one view, waiting in real time because Glide's
 * answers do not follow the test's virtual clock.
 */
package com.torrerix.page_step.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.ViewTarget
import com.google.gson.Gson
import com.torrerix.page_step.data.AudioItem
import com.torrerix.page_step.data.AudioViewData
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The audio page's tips: StartTips blinks the playing item's tip, StopTips lights the current one. */
@RunWith(RobolectricTestRunner::class)
class AudioActivityTest {
    /**
     * Two distinct file URLs, so each recorded model shows which image was asked for; whether the
     * files exist does not matter, since failures are recorded too.
     */
    private val on = "file:///tips/on.png"
    private val off = "file:///tips/off.png"
    /**
     * A getter, so each use fetches the main looper's shadow afresh.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    /** Each image the page asked Glide for, with the view it goes into, as Glide answers it. */
    private val requests = mutableListOf<Pair<View?, Any?>>()

    @Before
    fun recordImageRequests() {
        val record = object : RequestListener<Any> {
            // Returning false leaves Glide to deliver the result to the target as usual, so
            // recording does not change what the page shows.
            private fun add(model: Any?, target: Target<Any>?): Boolean {
                // Views come from either target kind; any other target records a null view, which
                // never matches a real view in count or nextImage.
                val view = (target as? ViewTarget<*, *>)?.view ?: (target as? CustomViewTarget<*, *>)?.view
                synchronized(requests) { requests.add(view to model) }
                return false
            }

            // A failed load counts the same as a loaded one: only the order of models matters.
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Any>?, isFirstResource: Boolean) = add(model, target)

            override fun onResourceReady(resource: Any?, model: Any?, target: Target<Any>?, dataSource: DataSource?, isFirstResource: Boolean) = add(model, target)
        }
        // Must run before start() so the activity's requests go through the recorder.
        Glide.init(RuntimeEnvironment.getApplication(), GlideBuilder().addGlobalRequestListener(record))
    }

    /**
     * Tearing Glide down lets the next test's init install a fresh recorder.
     */
    @After
    fun tearDown() = Glide.tearDown()

    /**
     * Matches by identity, so only requests for that exact view count.
     */
    private fun count(view: View) = synchronized(requests) { requests.count { it.first === view } }

    /** Waits for Glide's answer to the next image asked for [view] (without moving the clock) and gives its model. */
    private fun nextImage(view: View, seen: Int): Any? {
        // Gives up after ten seconds of wall-clock time; getOrNull below then yields null and the
        // caller's assertEquals fails.
        val end = System.currentTimeMillis() + 10_000
        while (count(view) <= seen && System.currentTimeMillis() < end) {
            // idle() runs only tasks already due, so the virtual clock stays where the test put it
            // while Glide's results arrive.
            looper.idle()
            Thread.sleep(10)
        }
        // seen is a zero-based index among this view's requests: nextImage(tip, 2) waits for a
        // third one and returns its model.
        return synchronized(requests) { requests.filter { it.first === view }.getOrNull(seen)?.second }
    }

    private fun start(): AudioActivity {
        // on and off fill the four image arguments after the item list, alternating.
        val data = AudioViewData(listOf(AudioItem("a"), AudioItem("b")), on, off, on, off)
        val intent = Intent(RuntimeEnvironment.getApplication(), AudioActivity::class.java)
            .putExtra(AudioActivity.EXTRA_DATA, Gson().toJson(data))
        return Robolectric.buildActivity(AudioActivity::class.java, intent).setup().get()
    }

    @Test
    fun stopLightsCurrentTipAndPlayingBlinksIt() {
        val activity = start()
        val tip = activity.binding.o

        // stopTips runs on the activity's lifecycle scope once 200 ms of clock pass; its request
        // into o is the first recorded and is expected to be on.
        activity.lifecycleScope.launch { stopTips(activity) }
        looper.idleFor(Duration.ofMillis(200))
        assertEquals(on, nextImage(tip, 0))

        // After the click on i, the models for o alternate with each 100 ms of clock: request 1 is
        // on at the click, request 2 off at 100 ms, request 3 on at 200 ms.
        activity.binding.i.performClick()
        looper.idle()
        assertTrue(activity.isTipsRunning)
        assertEquals(on, nextImage(tip, 1))
        looper.idleFor(Duration.ofMillis(100))
        assertEquals(off, nextImage(tip, 2))
        looper.idleFor(Duration.ofMillis(100))
        assertEquals(on, nextImage(tip, 3))
    }
}

/*
 * Runs the launcher against a local content server and reports what it shows. Each main-looper
 * pass is guarded, so one failure does not stop the run. Failures logged under two tags are
 * printed with their first app stack frame. The visible text tree and a PNG of the page views are
 * then written out, and the server is stopped in a finally block whatever happens.
 */
package com.torrerix.education.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torrerix.education.R
import com.torrerix.education.viewmodel.JsonEducationViewModel
import contentserver.ContentServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import java.io.File

/**
 * The start (README "Start"): serves the lists of content/ with the content server of stubs/, launches
 * LauncherActivity, prints the texts on screen and writes a PNG of the page (target/launcher.png, or -Dstart.png).
 * Not a test of its own: it runs only when named, mvn -B test -Dtest=LauncherStart.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LauncherStart {
    @Test
    fun start() {
        // Port 0 is passed here, and the port actually in use is read back from server.port after
        // start.
        val server = ContentServer(File(System.getProperty("content.folder") ?: "content"), 0)
        server.start()
        // This is set before the activity is built, so the view model's requests go to this
        // server.
        JsonEducationViewModel.baseUrl = "http://127.0.0.1:" + server.port
        println("content server on " + JsonEducationViewModel.baseUrl)
        try {
            val controller = Robolectric.buildActivity(LauncherActivity::class.java).setup()
            // For three seconds the main looper is drained every 50 ms, which gives responses from
            // other threads time to arrive and be handled. run() catches any throw, so one failure
            // does not end the wait.
            val end = System.currentTimeMillis() + 3000
            while (System.currentTimeMillis() < end) {
                run("main looper") { shadowOf(Looper.getMainLooper()).idle() }
                Thread.sleep(50)
            }
            val activity = controller.get()
            for (log in ShadowLog.getLogsForTag("PageFragment") + ShadowLog.getLogsForTag("JsonBaseView")) {
                // A log may carry no throwable, hence the safe calls. The frame printed is the
                // first one whose class name starts with com.torrerix or unnamed, or null when
                // there is none.
                val at = log.throwable?.stackTrace?.firstOrNull { it.className.startsWith("com.torrerix") || it.className.startsWith("unnamed") }
                println("FAILED: " + log.msg + ": " + log.throwable + " at " + at)
            }
            println("texts on screen:")
            printTexts(activity.window.decorView, "")
            // The page as the launcher laid it out, the whole length of its scrolling list
            val page = activity.findViewById<ViewGroup>(R.id.page_views)
            // coerceAtLeast(1) keeps createBitmap from throwing when the page has zero width or
            // height.
            val bitmap = Bitmap.createBitmap(page.width.coerceAtLeast(1), page.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            // Pixels the page does not paint come out white instead of transparent.
            bitmap.eraseColor(Color.WHITE)
            page.draw(Canvas(bitmap))
            val png = File(System.getProperty("start.png") ?: "target/launcher.png").absoluteFile
            // Creates the output folder when it is missing; using absoluteFile gives the path a
            // parent.
            png.parentFile.mkdirs()
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screen written to $png (${bitmap.width}x${bitmap.height})")
        } finally {
            server.stop()
        }
    }

    /**
     * Runs one step and turns any Throwable into a printed line with its first app stack frame, so
     * the caller carries on.
     */
    private fun run(step: String, block: () -> Unit) {
        try {
            block()
        } catch (e: Throwable) {
            val at = e.stackTrace.firstOrNull { it.className.startsWith("com.torrerix") || it.className.startsWith("unnamed") }
            println("FAILED in $step: $e at $at")
        }
    }

    /**
     * Walks the view tree depth first and skips any view that is not VISIBLE, together with all
     * its children. Each JsonBaseView prints its class name in brackets and indents its subtree
     * two more spaces. Non-blank TextView texts print under it.
     */
    private fun printTexts(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val text = (view as? TextView)?.text?.toString().orEmpty()
        if (view is com.torrerix.component.view.JsonBaseView) println(indent + "[" + view.javaClass.simpleName + "]")
        if (text.isNotBlank()) println("$indent  $text")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i), if (view is com.torrerix.component.view.JsonBaseView) "$indent  " else indent)
    }
}

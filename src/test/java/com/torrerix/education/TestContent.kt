package com.torrerix.education

import android.os.Looper
import com.torrerix.education.viewmodel.JsonEducationViewModel
import contentserver.ContentServer
import org.robolectric.Shadows.shadowOf
import java.nio.file.Files

/** Test fixture: the content server of stubs/ serving the given lists, and a wait for what loads from it. */
object TestContent {
    /** Serves each list (name -> JSON array text) and points the app at the server; stop() it after the test. */
    fun serve(lists: Map<String, String>): ContentServer {
        val folder = Files.createTempDirectory("content").toFile()
        lists.forEach { (name, json) -> folder.resolve("$name.json").writeText(json) }
        val server = ContentServer(folder, 0)
        server.start()
        JsonEducationViewModel.baseUrl = "http://127.0.0.1:" + server.port
        return server
    }

    /** Runs the main looper until [condition] holds, or fails after [timeoutMillis]. */
    fun waitUntil(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMillis ms" }
            Thread.sleep(20)
        }
    }
}

/*
 * Checks that BlankResourceInterceptor answers about:blank with a response whose body is empty, so
 * the first read returns -1, and returns null for an ordinary https script url.
 */
package com.sigmob.sdk.mraid2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BlankResourceInterceptorTest {
    @Test
    fun blankUrlGetsBlankResponseOthersGoToBaseClient() {
        val client = BlankResourceInterceptor()
        val blank = client.shouldInterceptRequest(null, "about:blank")
        assertEquals(-1, blank.data.read())
        assertNull(client.shouldInterceptRequest(null, "https://example.com/ad.js"))
    }
}

/*
 * Intercepts WebView resource requests: a URL that BaseWebViewClient.isBlankUrl accepts gets a
 * locally built response from decrypted strings, and every other URL is handed to the parent
 * client.
 */
package com.sigmob.sdk.mraid2;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.ByteArrayInputStream;

import com.sigmob.sdk.base.BaseWebViewClient;
import unnamed.StringDecryptor;

public class BlankResourceInterceptor extends BaseWebViewClient {
    private static final String mimeType = StringDecryptor.decrypt("");
    private static final String encoding = StringDecryptor.decrypt("");
    private static final String emptyBody = StringDecryptor.decrypt("");

    /**
     * Builds a response with a fixed body that replaces the requested resource.
     */
    private WebResourceResponse buildBlankResponse() {
        // getBytes() encodes the body with the platform default charset, and a fresh stream is
        // built on each call so each response reads from the start.
        ByteArrayInputStream data= new ByteArrayInputStream(emptyBody.getBytes());
        return new WebResourceResponse(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), data);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
        // Only blank URLs are answered here.
        if (BaseWebViewClient.isBlankUrl(url)) {
            return buildBlankResponse();
        } else {
            return super.shouldInterceptRequest(view, url);
        }
    }
}

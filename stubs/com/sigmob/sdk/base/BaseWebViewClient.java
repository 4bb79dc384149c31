// Stand-in for the Sigmob ad SDK's base web-view client (the SDK is not served here):
// a plain WebViewClient plus the static blank-page test its subclasses use.
package com.sigmob.sdk.base;

import android.webkit.WebViewClient;

public class BaseWebViewClient extends WebViewClient {
    /** True for a missing URL, an empty or blank one, or the "about:blank" page. */
    public static boolean isBlankUrl(String url) {
        if (url == null) {
            return true;
        }
        String u = url.trim();
        return u.isEmpty() || u.equalsIgnoreCase("about:blank");
    }
}

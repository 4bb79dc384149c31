// Stand-in for the Sensors analytics SDK's click-tracking helper (the SDK is not served here).
// Tracking does nothing: no event is recorded or sent.
package com.sensorsdata.analytics.android.autotrack.aop;

import android.view.View;

public final class SensorsDataAutoTrackHelper {
    private SensorsDataAutoTrackHelper() {
    }

    /** Would record a click on the view; here it does nothing. The view may be null. */
    public static void trackViewOnClick(View view) {
    }
}

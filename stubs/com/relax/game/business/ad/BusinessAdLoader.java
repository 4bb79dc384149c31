// Stand-in for the maker's ad service (com.relax.game, not to be had): no ad is ever loaded or
// shown. Asked to show one, it answers the listener at once with onAdClose() only, the way a
// closed ad with no show reads to the caller (onAdLoaded and onAdShow are never called).
package com.relax.game.business.ad;

import android.app.Activity;

public final class BusinessAdLoader {
    private BusinessAdLoader() {
    }

    /** What the ad service reports back. Every argument may be null. */
    public interface AdListener {
        void onAdShow(Integer ecpm, Boolean sameResource, Integer adType, String adPlaform);

        void onAdLoaded(Integer ecpm);

        void onAdClose();
    }

    /** Would show a rewarded video; here no ad is shown and the listener hears onAdClose(). */
    public static void showRewardVideo(Activity activity, AdListener listener) {
        if (listener != null) {
            listener.onAdClose();
        }
    }
}

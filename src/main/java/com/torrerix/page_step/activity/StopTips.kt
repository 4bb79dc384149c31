/*
 * Waits 200 ms, then on the main thread restores the On images for the tip whose label matches the
 * current audio. Each tipViews pair whose TextView text equals audioList[currentIndex].resName
 * gets the tip URL in the view picked by the TextView, and the item URL in the pair's second view.
 */
package com.torrerix.page_step.activity

import com.torrerix.component.util.GlideUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun stopTips(activity: AudioActivity) {
    // 200 ms equals one full On/Off step of startTips, which is two 100 ms delays.
    delay(200)
    withContext(Dispatchers.Main) {
        // Restore the tip of the item matching the current audio
        activity.tipViews.forEach {
            // Matching is by displayed text, so every pair carrying the same name is restored. A
            // currentIndex outside audioList throws here.
            if (it.first.text == activity.audioList[activity.currentIndex].resName) {
                GlideUtils.loadImage(activity.tipUrlOn,
                    it.first.let {
                        when(it) {
                            activity.binding.i -> {
                                activity.binding.o
                            }
                            activity.binding.j -> {
                                activity.binding.p
                            }
                            activity.binding.k -> {
                                activity.binding.q
                            }
                            else -> {
                                // Any TextView other than i, j or k falls through to r.
                                activity.binding.r
                            }
                        }
                    }
                )
                GlideUtils.loadImage(activity.itemUrlOn, it.second)
            }
        }
    }
}

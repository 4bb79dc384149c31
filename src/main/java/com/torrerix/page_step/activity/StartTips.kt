/*
 * Blinks a tip image and an item icon until activity.isTipsRunning turns false or the scope is
 * cancelled. Each round swaps both views between the On and Off URLs three times, with 100 ms per
 * state, then pauses 800 ms. One round therefore lasts 3 × 200 + 800 = 1400 ms.
 */
package com.torrerix.page_step.activity

import android.widget.ImageView
import android.widget.TextView
import com.torrerix.component.util.GlideUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.startTips(activity: AudioActivity, view: ImageView, itemIcon: TextView) {
    while (activity.isTipsRunning && isActive) {
        // Blink the tip three times, then pause before the next round
        repeat(3) {
            // The check runs before every blink, so a stop midway through a round leaves both
            // views on the On image, not the Off one.
            if (activity.isTipsRunning && isActive) {
                withContext(Dispatchers.Main) {
                    GlideUtils.loadImage(activity.tipUrlOn, view)
                    GlideUtils.loadImage(activity.itemUrlOn, itemIcon)
                }
                delay(100)
                if (activity.isTipsRunning && isActive) {
                    withContext(Dispatchers.Main) {
                        GlideUtils.loadImage(activity.tipUrlOff, view)

                        GlideUtils.loadImage(activity.itemUrlOff, itemIcon)
                    }
                    delay(100)
                } else {
                    GlideUtils.loadImage(activity.tipUrlOn, view)

                    GlideUtils.loadImage(activity.itemUrlOn, itemIcon)
                }
            } else {
                GlideUtils.loadImage(activity.tipUrlOn, view)
                GlideUtils.loadImage(activity.itemUrlOn, itemIcon)
            }
        }
        // Only isTipsRunning is tested here. A cancelled scope still exits, because delay throws
        // on cancellation and the while test then sees isActive false.
        if (activity.isTipsRunning) delay(800)
    }
}

/*
 * Sends binding.h flying from a point under binding.g to the centre of the root view, then opens a
 * dialog. The start point goes to binding.h before it is shown, and the same point and offset are
 * handed to OpenDialogRunnable once fly reports its end.
 */
package com.torrerix.page_step.activity

import android.util.Log
import android.view.View
import com.torrerix.page_step.view.RedPacketFlyView
import unnamed.StringDecryptor

class ShowFlyDialogRunnable(val activity: AudioActivity, val offset: Float): Runnable {

    override fun run() {
        Log.d(activity.TAG, StringDecryptor.decrypt(""))
        // Bottom-centre of binding.g: x=100 and width=60 give startX 130, and startY is y plus the
        // full height.
        val startX = activity.binding.g.x + activity.binding.g.width / 2f
        val startY = activity.binding.g.y + activity.binding.g.height
        activity.binding.h.setStartPoint(
            startX,
            startY
        )
        activity.binding.h.visibility = View.VISIBLE
        activity.binding.h.fly(
            activity.binding.root.width / 2f,
            activity.binding.root.height / 2f,
            100f,
            object : RedPacketFlyView.AnimationEndListener {
                override fun onAnimationEnd() {
                    // run() is called directly, on whatever thread delivers onAnimationEnd.
                    OpenDialogRunnable(activity, startX, startY, offset).run()
                }
            }
        )
    }
}

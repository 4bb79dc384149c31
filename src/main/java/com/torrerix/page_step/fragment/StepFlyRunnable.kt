/*
 * Animates a reward flying into a StepFragment's reward container. It first sets a target point at
 * the bottom centre of the container. It then flies flyView there from the root view's centre.
 * When that ends, it plays the finish animation and shows tvReward with the formatted reward, then
 * hides both views one second later.
 */
package com.torrerix.page_step.fragment

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import unnamed.StringDecryptor

@SuppressLint("SetTextI18n")
internal class StepFlyRunnable(val fragment: StepFragment, val reward: Float) : Runnable {
    override fun run() {
        Log.d(fragment.getLogTag(), StringDecryptor.decrypt(""))
        // Horizontal centre of the container, e.g. x 100 and width 200 give 200.
        fragment.setTargetX(fragment.getBinding().rewardContainer.x + fragment.getBinding().rewardContainer.width / 2f)
        // Bottom edge of the container, so y 300 and height 80 give 380.
        fragment.setTargetY(fragment.getBinding().rewardContainer.y + fragment.getBinding().rewardContainer.height)
        fragment.getBinding().flyView.setTargetPosition(
            fragment.getTargetX(),
            fragment.getTargetY()
        )
        fragment.getBinding().flyView.visibility = View.VISIBLE
        fragment.getBinding().flyView.startFly(
            fragment.getBinding().root.width.toFloat() / 2f,
            fragment.getBinding().root.height / 2f,
            100f
        ) {
            // Applies the stored target again before the finish animation, using the values set at
            // the start.
            fragment.getBinding().flyView.setTargetPosition(
                fragment.getTargetX(),
                fragment.getTargetY()
            )
            fragment.getBinding().flyView.playFinishAnimation {
                fragment.getBinding().tvReward.text = "+" + String.format(StringDecryptor.decrypt(""), reward)
                fragment.getBinding().tvReward.visibility = View.VISIBLE
                // Posted on the main looper, so both views are hidden 1000 ms after the text
                // appears.
                Handler(Looper.getMainLooper()).postDelayed(Runnable {
                    fragment.getBinding().tvReward.visibility = View.GONE
                    fragment.getBinding().flyView.visibility = View.GONE
                }, 1000L)
            }
        }
    }

}

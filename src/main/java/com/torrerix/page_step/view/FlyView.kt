package com.torrerix.page_step.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet

/**
 * 飞向奖励区域的红包：先设目标位置，再从起点飞过去，到达后缩小消失
 */
class FlyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RedPacketFlyView(context, attrs) {

    private var targetX = 0f
    private var targetY = 0f

    fun setTargetPosition(x: Float, y: Float) {
        targetX = x
        targetY = y
    }

    /**
     * 从 (startX, startY) 飞到目标位置，到达后执行 onEnd
     */
    fun startFly(startX: Float, startY: Float, speed: Float, onEnd: () -> Unit) {
        setStartPoint(startX, startY)
        fly(targetX, targetY, speed, object : AnimationEndListener {
            override fun onAnimationEnd() {
                onEnd()
            }
        })
    }

    /**
     * 红包在当前位置缩小到看不见，然后执行 onEnd
     */
    fun playFinishAnimation(onEnd: () -> Unit) {
        stopAnimation()
        animator = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 300
            addUpdateListener {
                packetScale = it.animatedValue as Float
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    onEnd()
                }
            })
            start()
        }
    }

    /**
     * 播放结束动画后隐藏，然后执行 onEnd
     */
    fun finish(onEnd: () -> Unit) {
        playFinishAnimation {
            visibility = GONE
            onEnd()
        }
    }
}

package com.torrerix.page_step.activity

import android.view.View
import com.relax.game.business.ad.BusinessAdLoader
import com.torrerix.page_step.dialog.RedPacketRewardDialog
import com.torrerix.page_step.utils.VideoUtils
import com.torrerix.page_step.view.RedPacketFlyView

/**
 * 红包飞到页面中间后打开奖励弹窗；弹窗关闭后红包飞回 (startX, startY - offset) 并隐藏
 */
class OpenDialogRunnable(
    val activity: AudioActivity,
    val startX: Float,
    val startY: Float,
    val offset: Float,
) : Runnable {

    override fun run() {
        activity.binding.h.visibility = View.GONE
        val dialog = RedPacketRewardDialog(
            activity,
            activity.redPacketData.redPacketUrl,
            activity.redPacketData.titleUrl,
            activity.redPacketData.conUrl,
        ) {
            VideoUtils.showRewardVideo(activity, object : BusinessAdLoader.AdListener {
                override fun onAdShow(ecpm: Int?, sameResource: Boolean?, adType: Int?, adPlaform: String?) {
                }

                override fun onAdLoaded(ecpm: Int?) {
                }

                override fun onAdClose() {
                }
            })
        }
        dialog.setOnDismissListener {
            activity.binding.h.setStartPoint(activity.binding.root.width / 2f, activity.binding.root.height / 2f)
            activity.binding.h.visibility = View.VISIBLE
            activity.binding.h.fly(startX, startY - offset, 100f, object : RedPacketFlyView.AnimationEndListener {
                override fun onAnimationEnd() {
                    activity.binding.h.visibility = View.GONE
                }
            })
        }
        dialog.show()
    }
}

package com.torrerix.page_step.utils

import androidx.fragment.app.FragmentActivity
import com.relax.game.business.ad.BusinessAdLoader

/**
 * 激励视频
 */
object VideoUtils {
    @JvmStatic
    fun showRewardVideo(activity: FragmentActivity, listener: BusinessAdLoader.AdListener) {
        BusinessAdLoader.showRewardVideo(activity, listener)
    }
}

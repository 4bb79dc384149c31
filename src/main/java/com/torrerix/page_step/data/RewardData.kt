package com.torrerix.page_step.data

/**
 * 奖励结果，积分以万分之一元为单位
 */
data class RewardData(
    var data: Data? = null,
) {
    data class Data(
        var integral: Integral? = null,
    )

    data class Integral(
        /** 本次可领取的积分 */
        var optionPoint: Float? = null,
        /** 累计积分 */
        var point: Float? = null,
    )
}

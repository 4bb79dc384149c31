package unnamed

import android.content.Context

/**
 * 奖励金额的更新入口；应用中没有读取金额的地方，故不做保存
 */
class RewardHelper {
    fun updateReward(amount: Float, context: Context) {
    }
}

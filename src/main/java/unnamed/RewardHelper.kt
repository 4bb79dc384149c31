package unnamed

import android.content.Context

/**
 * 奖励金额：记录最新金额并保存
 */
class RewardHelper {
    var reward: Float = 0f
        private set

    fun updateReward(amount: Float, context: Context) {
        reward = amount
        MmkvHelper.getMmkv(context).putString(KEY_REWARD, amount.toString())
    }

    private companion object {
        const val KEY_REWARD = "step_reward"
    }
}

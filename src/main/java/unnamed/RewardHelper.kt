/*
 * Stores the amount as text under one key, so each update replaces the last; 2.5f is stored as
 * "2.5".
 */
package unnamed

import android.content.Context

private const val KEY_REWARD_AMOUNT = "reward_amount"

/**
 * 奖励金额的更新入口：把传入的金额存入键值存储
 */
class RewardHelper {
    fun updateReward(amount: Float, context: Context) {
        MmkvHelper.getMmkv(context).putString(KEY_REWARD_AMOUNT, amount.toString())
    }
}

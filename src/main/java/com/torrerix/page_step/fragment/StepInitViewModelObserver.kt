/*
 * Observes reward data, updating the fragment's reward total and showing AutoRedPackDialog. Both
 * point values are divided by 10000, and a null at any level counts as 0.
 */
package com.torrerix.page_step.fragment

import androidx.lifecycle.Observer
import com.torrerix.page_step.data.RewardData
import com.torrerix.page_step.dialog.AutoRedPackDialog

internal class StepInitViewModelObserver<T>(val fragment: StepFragment) : Observer<RewardData?> {
    override fun onChanged(t: RewardData?) {
        val optionPoint: Float = t?.data?.integral?.optionPoint ?: 0f
        val totalPoint: Float = t?.data?.integral?.point ?: 0f
        // A point of 25000 becomes 2.5.
        fragment.getRewardHelper().updateReward(totalPoint / 10000f,fragment.requireContext())
        AutoRedPackDialog(
            fragment.requireContext(),
            fragment.getRedPacketData().redPacketUrl ?: "",
            optionPoint/10000f,
            fragment
        ) {
            // Stores the chosen amount, starts the fly display, then clears the pending reward.
            fragment.setRewardAmount(it)
            fragment.showFlyDialog()
            fragment.setPendingReward(0f)
        }.show()
    }
}

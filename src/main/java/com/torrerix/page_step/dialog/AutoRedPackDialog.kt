package com.torrerix.page_step.dialog

import android.content.Context
import android.view.LayoutInflater
import com.relax.game.business.ad.BusinessAdLoader
import com.torrerix.component.dialog.BaseDialog
import com.torrerix.page_step.databinding.CommonSdkStepDialogAutoRedPackBinding
import com.torrerix.page_step.fragment.StepFragment
import com.torrerix.page_step.utils.VideoUtils
import com.bumptech.glide.Glide
import java.util.Locale

/**
 * 步数奖励红包：看完激励视频后领取金额
 */
class AutoRedPackDialog(
    context: Context,
    private val redPacketUrl: String,
    private val amount: Float,
    private val fragment: StepFragment,
    private val onResult: (Float) -> Unit,
) : BaseDialog<CommonSdkStepDialogAutoRedPackBinding>(context) {

    override fun inflateBinding(): CommonSdkStepDialogAutoRedPackBinding {
        return CommonSdkStepDialogAutoRedPackBinding.inflate(LayoutInflater.from(context))
    }

    override fun initView() {
        Glide.with(context.applicationContext)
            .load(redPacketUrl)
            .into(binding.ivRedPacket)
        binding.tvAmount.text = String.format(Locale.getDefault(), "%.2f", amount)

        binding.ivClose.setOnClickListener {
            dismiss()
        }

        // 看完视频后领取
        binding.ivRedPacket.setOnClickListener {
            VideoUtils.showRewardVideo(fragment.requireActivity(), object : BusinessAdLoader.AdListener {
                override fun onAdShow(ecpm: Int?, sameResource: Boolean?, adType: Int?, adPlaform: String?) {
                }

                override fun onAdLoaded(ecpm: Int?) {
                }

                override fun onAdClose() {
                    onResult(amount)
                    dismiss()
                }
            })
        }
    }
}

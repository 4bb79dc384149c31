package com.torrerix.page_step.dialog

import android.content.Context
import android.view.LayoutInflater
import com.torrerix.component.dialog.BaseDialog
import com.torrerix.page_step.databinding.CommonSdkFunDialogRedPacketRewardBinding
import com.bumptech.glide.Glide

/**
 * 红包奖励弹窗：点红包执行打开回调并关闭
 */
class RedPacketRewardDialog(
    context: Context,
    private val redPacketUrl: String?,
    private val titleUrl: String?,
    private val conUrl: String?,
    private val onOpen: () -> Unit,
) : BaseDialog<CommonSdkFunDialogRedPacketRewardBinding>(context) {

    override fun inflateBinding(): CommonSdkFunDialogRedPacketRewardBinding {
        return CommonSdkFunDialogRedPacketRewardBinding.inflate(LayoutInflater.from(context))
    }

    override fun initView() {
        Glide.with(context.applicationContext).load(redPacketUrl).into(binding.ivRedPacket)
        Glide.with(context.applicationContext).load(titleUrl).into(binding.ivTitle)
        Glide.with(context.applicationContext).load(conUrl).into(binding.ivContent)

        binding.ivClose.setOnClickListener {
            dismiss()
        }

        binding.ivRedPacket.setOnClickListener {
            onOpen()
            dismiss()
        }
    }
}

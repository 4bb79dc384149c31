/*
 * Shows a red packet dialog whose images are loaded with Glide, and loadManImage swaps two of them
 * when isMan is 3. The close image only dismisses the dialog. The open image runs openClick and
 * then dismisses, unless ClickGuardEffect.isBlocked() reports true. A main-thread countdown built
 * in startCountdown can also fire openClick on its own, so both click paths call cancelTimer first
 * to stop a pending tick from running the callback after the dialog has closed.
 */
package com.torrerix.page_step.dialog

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater

import com.torrerix.component.dialog.BaseDialog
import com.torrerix.component.util.GlideUtils
import com.torrerix.page_step.data.StepViewData
import com.torrerix.page_step.databinding.CommonSdkStepDialogCrashRedpacketBinding

import unnamed.ClickGuardEffect
import com.bumptech.glide.Glide
import unnamed.OpenImageEffect
import unnamed.StringDecryptor

/**
 * 红包弹窗
 */
class CrashRedPacketDialog(
    context: Context,
    private val viewData: StepViewData,
    private val openClick: () -> Unit,
) : BaseDialog<CommonSdkStepDialogCrashRedpacketBinding>(context) {

    /**
     * Each tick decrements this before showing it, so starting from 4 the text reads 3, 2, 1 and
     * then 0. The dialog closes on the fourth tick, about 4 s after startCountdown.
     */
    private var countdown = 4
    /**
     * Set together with tickRunnable in startCountdown; while it is null, cancelTimer does
     * nothing.
     */
    private var handler: Handler? = null
    private var tickRunnable: Runnable? = null

    override fun inflateBinding(): CommonSdkStepDialogCrashRedpacketBinding {
        return CommonSdkStepDialogCrashRedpacketBinding.inflate(LayoutInflater.from(context))
    }

    /**
     * loadManImage runs after loadImages so that, for isMan 3, its requests for roundLayout and
     * openImage are issued second onto the same views.
     */
    override fun initView() {
        setupViews()
        loadImages()
        loadManImage()
    }

    /**
     * 加载图片
     */
    private fun loadImages() {
        GlideUtils.loadImage(StringDecryptor.decrypt(""), binding.roundLayout)

        // These requests are bound to the application context, so they follow the application's
        // lifecycle rather than the dialog's.
        Glide.with(context.applicationContext)
            .load(StringDecryptor.decrypt(""))
            .into(binding.openImage)

        Glide.with(context.applicationContext)
            .load(StringDecryptor.decrypt(""))
            .into(binding.closeImage)

        Glide.with(context.applicationContext)
            .load(StringDecryptor.decrypt(""))
            .into(binding.highlightImage)

        Glide.with(context.applicationContext)
            .load(StringDecryptor.decrypt(""))
            .into(binding.secondaryImage)
    }

    /**
     * 按 isMan 的值加载图片，仅 3 时替换
     */
    private fun loadManImage() {
        // Values 1 and 2 keep the images from loadImages. Any other value except 3 also changes
        // nothing, because this when has no else branch.
        when (viewData.isMan) {
            1, 2 -> {
            }
            3 -> {
                GlideUtils.loadImage(StringDecryptor.decrypt(""), binding.roundLayout)

                Glide.with(context.applicationContext)
                    .load(StringDecryptor.decrypt(""))
                    .into(binding.openImage)
            }
        }
    }

    /**
     * 设置视图和点击事件
     */
    private fun setupViews() {
        OpenImageEffect.apply(binding.openImage)

        ClickGuardEffect.apply(binding.highlightImage, context)

        // 仅关闭弹窗
        binding.closeImage.setOnClickListener {
            cancelTimer()
            dismiss()
        }

        // 执行打开回调后关闭弹窗
        binding.openImage.setOnClickListener {
            if (ClickGuardEffect.isBlocked()) {
                return@setOnClickListener
            }

            cancelTimer()
            openClick()
            dismiss()
        }
    }

    /**
     * 取消计时器
     */
    private fun cancelTimer() {
        // When handler is null the safe call skips the whole expression, so tickRunnable!! is not
        // evaluated before a countdown has started.
        handler?.removeCallbacks(tickRunnable!!)
    }

    /**
     * 开始倒计时
     */
    private fun startCountdown() {
        handler = Handler(Looper.getMainLooper())
        tickRunnable = object : Runnable {
            override fun run() {
                countdown--
                binding.countdownText.text = "$countdown${StringDecryptor.decrypt("")}"

                if (countdown > 0) {
                    handler?.postDelayed(this, 1000)
                } else {
                    // 倒计时结束
                    binding.openImage.isEnabled = false
                    // Unlike the click path, the timeout disables openImage and dismisses before
                    // calling openClick.
                    dismiss()
                    openClick()
                }
            }
        }
        handler?.postDelayed(tickRunnable!!, 1000)
    }
}

/*
 * Plays a one-shot animation in which flyView travels from the centre of the dialog's root layout
 * towards (targetX, targetY). It calls callback only after flyView.finish reports completion,
 * which is itself started from the completion of startFly.
 */
package com.torrerix.page_step.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.torrerix.component.dialog.BaseDialog
import com.torrerix.page_step.databinding.CommonSdkStepDialogFlyViewBinding

/**
 * 飞行动画弹窗
 */
class FlyViewDialog(
    context: Context,
    private val centerX: Float,
    private val centerY: Float,
    private val targetX: Float,
    private val targetY: Float,
    private val callback: () -> Unit
) : BaseDialog<CommonSdkStepDialogFlyViewBinding>(context) {

    override fun inflateBinding(): CommonSdkStepDialogFlyViewBinding {
        return CommonSdkStepDialogFlyViewBinding.inflate(LayoutInflater.from(context))
    }

    override fun initView() {
        startFlyAnimation()
    }

    /**
     * 开始飞行动画
     */
    private fun startFlyAnimation() {
        // Posting defers the start until after layout, so the root width and height are measured;
        // for example, a 1080 by 1920 root starts the flight at (540, 960).
        binding.flyView.post {
            // 设置目标位置
            binding.flyView.setTargetPosition(targetX, targetY)

            // 显示FlyView
            binding.flyView.visibility = View.VISIBLE

            // 以根布局中心和速度 100 开始飞行
            binding.flyView.startFly(
                binding.root.width.toFloat()/2f ,
                binding.root.height.toFloat()/2f ,
                100f
            ) {
                // 飞行完成
                binding.flyView.setTargetPosition(targetX, targetY)

                // 结束后执行回调
                binding.flyView.finish {
                    callback()
                }
            }
        }
    }
}

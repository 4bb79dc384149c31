/*
 * Scales the image from its top-left corner with a matrix. The width fills the view, and the top
 * half of the image's height is stretched to the view height, so the lower half lies below the
 * view. The matrix is recomputed only in onLayout.
 */
package com.torrerix.component.view

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

// 自定义ImageView实现顶部锚定、左右拉伸的普通缩放
class TopCropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        scaleType = ScaleType.MATRIX // 使用矩阵进行自定义缩放
    }

    // 更新Matrix实现顶部对齐+普通缩放
    private fun updateImageMatrix() {
        val drawable = drawable ?: return
        val viewWidth = width.toFloat()
        val viewHeight = height.toFloat()
        val drawableWidth = drawable.intrinsicWidth.toFloat()
        val drawableHeight = drawable.intrinsicHeight.toFloat()
        val matrix = Matrix().apply {
            // 简单缩放：宽度缩放（铺满），高度缩放：资源高度一半
            val scale = viewWidth / drawableWidth
            val scaleH = viewHeight/(drawableHeight/2)
            // Example: a 1080x600 view with a 540x800 drawable gives scale 2 and scaleH 600/400 =
            // 1.5, so the top 400 px fill the height.
            setScale(scale, scaleH)
        }
        imageMatrix = matrix
    }

    // View尺寸变化时更新矩阵
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        updateImageMatrix()
    }
}

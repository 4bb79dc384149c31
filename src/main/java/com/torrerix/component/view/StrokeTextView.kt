/*
 * Draws its text as an outline path. On each frame the text becomes a path, is stroked in the
 * stroke color, then filled in the text color, centred in the view. onDraw never calls the
 * TextView drawing, so gravity, padding and wrapping play no part and the text stays on one line.
 * Setting either stroke property invalidates the view.
 */
package com.torrerix.component.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.text.TextPaint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.torrerix.component.R

class StrokeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
    }
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()

    var strokeColor: Int = Color.BLACK
        set(value) {
            field = value
            invalidate()
        }

    var strokeWidth: Float = 3f
        set(value) {
            field = value
            invalidate()
        }

    init {
        // 读取自定义属性
        context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView).apply {
            strokeColor = getColor(R.styleable.StrokeTextView_strokeColor, strokeColor)
            // getDimension returns pixels, so the 3f default means 3 px, not 3 dp.
            strokeWidth = getDimension(R.styleable.StrokeTextView_strokeWidth, strokeWidth)
        }.recycle()

        updatePaints()
    }

    private fun updatePaints() {
        strokePaint.color = strokeColor
        strokePaint.strokeWidth = strokeWidth
        // Refreshed on every onDraw, so text color, size and typeface set later through TextView
        // are picked up.
        textPaint.color = currentTextColor
        textPaint.textSize = textSize  // 直接继承父类TextView的textSize
        textPaint.typeface = typeface  // 直接继承父类TextView的typeface（包含粗体/斜体）
    }

    override fun onDraw(canvas: Canvas) {
        val text = text.toString()
        if (text.isEmpty()) return

        updatePaints()

        // 计算垂直居中位置
        val metrics = textPaint.fontMetrics
        // ascent is negative, so this puts the glyphs' middle at half height. For example, height
        // 100, ascent -30 and descent 8 give 50 + 11 = 61.
        val baseline = (height / 2) - (metrics.ascent + metrics.descent) / 2f

        // 计算文本宽度实现水平居中
        val textWidth = textPaint.measureText(text)
        val x = (width - textWidth) / 2f

        // 绘制逻辑
        path.reset()
        textPaint.getTextPath(text, 0, text.length, x, baseline, path)
        // The stroke is drawn first and the fill over it, so the fill hides the inner half of the
        // stroke and only the outer half shows.
        canvas.drawPath(path, strokePaint)
        canvas.drawPath(path, textPaint)
    }
}

/*
 * Draws a ring-shaped progress indicator: a full light-grey ring as the track and, on top of it, a
 * rounded blue arc whose sweep is the stored fraction of a full circle. setProgress and setFgColor
 * store their value and call invalidate, and onDraw repaints the ring from those fields.
 */
package com.torrerix.education.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 圆环进度条，进度取值 0..1
 */
class CircleProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * The 8dp stroke in pixels, so at density 2 it is 16 px; both paints share it and onDraw uses
     * it to inset the ring.
     */
    private val strokeWidth = 8f * resources.displayMetrics.density
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@CircleProgressView.strokeWidth
        color = Color.LTGRAY
    }
    private val fgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@CircleProgressView.strokeWidth
        strokeCap = Paint.Cap.ROUND
        color = Color.BLUE
    }
    private val oval = RectF()
    private var progress = 0f

    fun setFgColor(color: Int) {
        fgPaint.color = color
        invalidate()
    }

    fun setProgress(progress: Float) {
        // Clamped into 0..1, so 1.5 draws a full ring and -0.2 draws no foreground arc.
        this.progress = progress.coerceIn(0f, 1f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The stroke is centred on the path, so insetting the oval by half the stroke keeps it
        // inside the padded bounds.
        val half = strokeWidth / 2
        oval.set(
            paddingLeft + half,
            paddingTop + half,
            width - paddingRight - half,
            height - paddingBottom - half
        )
        canvas.drawArc(oval, 0f, 360f, false, bgPaint)
        if (progress > 0f) {
            // Starts at -90° (the top) and sweeps clockwise; progress 0.25 sweeps 90° and ends at
            // the right side.
            canvas.drawArc(oval, -90f, 360f * progress, false, fgPaint)
        }
    }
}

/*
 * Draws one straight, round-capped line between two points given in this view's own coordinates;
 * setPoints and setColor store their values and invalidate, and onDraw renders the line.
 */
package com.torrerix.education.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 连线视图，在两个坐标之间画一条线（坐标相对本视图）
 */
class ConnectLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3f * resources.displayMetrics.density
        strokeCap = Paint.Cap.ROUND
        color = Color.BLACK
    }
    private var start = Pair(0f, 0f)
    private var end = Pair(0f, 0f)

    fun setColor(color: String) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, and the
        // paint then keeps its old color.
        paint.color = Color.parseColor(color)
        invalidate()
    }

    fun setPoints(start: Pair<Float, Float>, end: Pair<Float, Float>) {
        this.start = start
        this.end = end
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Both points start at (0, 0), so nothing is drawn until setPoints gives two distinct
        // points; Pair compares by value.
        if (start == end) return
        canvas.drawLine(start.first, start.second, end.first, end.second, paint)
    }
}

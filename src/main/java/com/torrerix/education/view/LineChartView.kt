/*
 * Plots integer values as a polyline over evenly spaced x positions, with an optional fill under
 * the line, dots, x-axis labels and a highlighted tapped point. setData and the color setters only
 * store state and invalidate. onDraw computes each point's pixel position into pointsX and
 * pointsY, and onTouchEvent reads those same lists to find the tapped point, so touches do nothing
 * until a draw with data has happened. A tap sets highlightIndex, repaints the chart and reports
 * the index through the listener.
 */
package com.torrerix.education.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * 折线图：横轴为标签，纵轴为数值，点击数据点高亮并回调其下标
 */
class LineChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val density = resources.displayMetrics.density
    private val axisPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = density
        color = Color.GRAY
    }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
        color = Color.BLUE
    }
    private val pointPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLUE
    }
    private val highlightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.RED
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        // Transparent by default, so the area under the line stays invisible until setFillColor is
        // called.
        color = Color.TRANSPARENT
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 11 * density
        textAlign = Paint.Align.CENTER
        color = Color.DKGRAY
    }

    private var labels: List<String> = emptyList()
    private var values: List<Int> = emptyList()
    private var unit = ""
    private var highlightIndex = -1
    /**
     * Receives the index of the point nearest to a tap.
     */
    private var onPointClick: ((Int) -> Unit)? = null
    /**
     * Screen positions of the points from the last onDraw, index-aligned with values and rebuilt
     * on every draw.
     */
    private val pointsX = mutableListOf<Float>()
    private val pointsY = mutableListOf<Float>()

    fun setAxisColor(color: Int) {
        axisPaint.color = color
        invalidate()
    }

    fun setLineColor(color: Int) {
        linePaint.color = color
        invalidate()
    }

    fun setPointColor(color: Int) {
        pointPaint.color = color
        invalidate()
    }

    fun setHighlightColor(color: Int) {
        highlightPaint.color = color
        invalidate()
    }

    fun setFillColor(color: Int) {
        fillPaint.color = color
        invalidate()
    }

    fun setTextColor(color: Int) {
        textPaint.color = color
        invalidate()
    }

    fun setOnPointClickListener(listener: (Int) -> Unit) {
        onPointClick = listener
    }

    fun setData(labels: List<String>, values: List<Int>, unit: String) {
        // The lists are copied, so later changes to the caller's lists don't affect the chart; the
        // highlight is cleared because an old index may not fit the new data.
        this.labels = labels.toList()
        this.values = values.toList()
        this.unit = unit
        highlightIndex = -1
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // These insets, added to the padding, leave room for labels below the axis and for the
        // value text above the top point.
        val left = paddingLeft + 24 * density
        val right = width - paddingRight - 16 * density
        val top = paddingTop + 20 * density
        val bottom = height - paddingBottom - 24 * density
        canvas.drawLine(left, bottom, right, bottom, axisPaint)
        canvas.drawLine(left, top, left, bottom, axisPaint)

        pointsX.clear()
        pointsY.clear()
        val count = values.size
        if (count == 0) return
        // Kept at least 1 so the division below never divides by zero when every value is 0 or
        // less.
        val max = (values.maxOrNull() ?: 0).coerceAtLeast(1)
        // Points are spread evenly: with left 24, right 324 and 4 values, step is 100 and x runs
        // 24, 124, 224, 324; a single value sits at the horizontal centre.
        val step = if (count > 1) (right - left) / (count - 1) else 0f
        for (i in 0 until count) {
            val x = if (count > 1) left + step * i else (left + right) / 2
            // Height is proportional to value over max: with top 20, bottom 220 and max 4, a value
            // of 2 lands at y 120.
            val y = bottom - (bottom - top) * values[i] / max
            pointsX.add(x)
            pointsY.add(y)
        }

        val line = Path()
        val fill = Path()
        // The fill path starts on the axis below the first point, follows the points and returns
        // to the axis below the last one, so closing it encloses the area under the line.
        fill.moveTo(pointsX[0], bottom)
        for (i in 0 until count) {
            if (i == 0) line.moveTo(pointsX[i], pointsY[i]) else line.lineTo(pointsX[i], pointsY[i])
            fill.lineTo(pointsX[i], pointsY[i])
        }
        fill.lineTo(pointsX[count - 1], bottom)
        fill.close()
        // The fill is drawn before the line so the line stays on top.
        canvas.drawPath(fill, fillPaint)
        canvas.drawPath(line, linePaint)

        val radius = 4 * density
        for (i in 0 until count) {
            val paint = if (i == highlightIndex) highlightPaint else pointPaint
            canvas.drawCircle(pointsX[i], pointsY[i], if (i == highlightIndex) radius * 1.5f else radius, paint)
            // Values past the end of labels are plotted without a label.
            if (i < labels.size) {
                canvas.drawText(labels[i], pointsX[i], bottom + 16 * density, textPaint)
            }
            if (i == highlightIndex) {
                canvas.drawText("${values[i]}$unit", pointsX[i], pointsY[i] - 10 * density, textPaint)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (pointsX.isEmpty()) return super.onTouchEvent(event)
        when (event.action) {
            // Consuming the down event is what lets this view receive the matching up event.
            MotionEvent.ACTION_DOWN -> return true
            MotionEvent.ACTION_UP -> {
                var nearest = 0
                for (i in pointsX.indices) {
                    // Only horizontal distance counts, and the strict comparison keeps the lower
                    // index on a tie: points at x 100 and 200 with a tap at 150 pick index 0.
                    if (Math.abs(pointsX[i] - event.x) < Math.abs(pointsX[nearest] - event.x)) nearest = i
                }
                highlightIndex = nearest
                invalidate()
                onPointClick?.invoke(nearest)
                // Runs the view's normal click handling so click listeners and accessibility also
                // see the tap.
                performClick()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }
}

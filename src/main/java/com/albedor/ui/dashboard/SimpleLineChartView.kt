package com.albedor.ui.dashboard

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.albedor.R
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A simple line chart View for balance trends.
 * Draws a smooth line with a gradient fill, dots, Y-axis labels and month labels.
 */
class SimpleLineChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 6f
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        color = ContextCompat.getColor(context, R.color.adaptive_blue)
    }

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, R.color.adaptive_blue)
    }

    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 24f
        color = ContextCompat.getColor(context, R.color.text_secondary)
        textAlign = Paint.Align.CENTER
    }

    private val yAxisLabelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 24f
        color = ContextCompat.getColor(context, R.color.text_secondary)
        textAlign = Paint.Align.RIGHT
    }

    private var dataPoints: List<MonthBalance> = emptyList()
    private val path = Path()
    private val fillPath = Path()
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    private val monthFormat = SimpleDateFormat("MMM", Locale.US)

    /**
     * The last twelve input entries are drawn in reversed order. The final input entry is plotted
     * at the left edge.
     */
    fun setData(data: List<MonthBalance>) {
        // Take last 12 entries and reverse them
        dataPoints = data.takeLast(12).reversed()

        // Debug logging
        android.util.Log.d("SimpleLineChartView", "=== Balance Chart Data ===")
        android.util.Log.d("SimpleLineChartView", "Total data points received: ${data.size}")
        android.util.Log.d("SimpleLineChartView", "Showing 12 points (oldest→newest):")
        dataPoints.forEachIndexed { index, point ->
            android.util.Log.d("SimpleLineChartView", "[$index] Date: ${point.date}, Amount: $${point.amount / 100.0}")
        }

        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Two points are needed because x positions divide by size - 1. A single point would
        // divide by zero.
        if (dataPoints.isEmpty() || dataPoints.size < 2) return

        val width = width.toFloat()
        val height = height.toFloat()

        // Find max value
        val maxValue = dataPoints.map { it.amount }.maxOrNull() ?: 0L
        // At least 1 so that a zero maximum never divides by zero. With all amounts at zero, every
        // point sits on the bottom edge of the chart area.
        val range = maxOf(maxValue, 1L).toFloat()

        // Calculate Y-axis labels with intervals
        val yAxisLabels = calculateYAxisLabels(0L, maxValue)

        // Margins
        val bottomMargin = 50f
        val topMargin = 30f
        val leftMargin = 20f
        val rightMargin = 70f  // Space for Y-axis labels

        val chartWidth = width - leftMargin - rightMargin
        val chartHeight = height - topMargin - bottomMargin

        // Calculate points
        val points = dataPoints.mapIndexed { index, balance ->
            val x = leftMargin + (index.toFloat() / (dataPoints.size - 1)) * chartWidth
            // Each amount is placed as a fraction of the maximum, measured up from the bottom
            // edge. A negative amount falls below the chart area.
            val y = topMargin + chartHeight - ((balance.amount / range) * chartHeight)
            Pair(x, y)
        }

        // Draw Y-axis labels
        yAxisLabels.forEach { (value, label) ->
            val y = topMargin + chartHeight - ((value / range) * chartHeight)

            // Draw label on the right, moved down by increasing y coordinate
            canvas.drawText(
                label,
                width - 5f,  // Very close to right edge
                y + 8f,  // Moved down by 8px
                yAxisLabelPaint
            )
        }

        // Draw month labels on X-axis
        dataPoints.forEachIndexed { index, balance ->
            if (index % 2 == 0) {  // Show every other month
                // A null date or a parse failure only drops that month's label. The point is still
                // drawn.
                balance.date?.let { dateStr ->
                    try {
                        val date = dateFormat.parse(dateStr)
                        if (date != null) {
                            val x = leftMargin + (index.toFloat() / (dataPoints.size - 1)) * chartWidth
                            canvas.drawText(monthFormat.format(date), x, height - 10f, labelPaint)
                        }
                    } catch (e: Exception) {
                        // Skip if date parsing fails
                    }
                }
            }
        }

        // Build smooth curve path
        path.reset()
        fillPath.reset()

        // The fill starts on the baseline under the first point and closes on the baseline under
        // the last. This bounds the gradient by the axis.
        fillPath.moveTo(points.first().first, topMargin + chartHeight)

        points.forEachIndexed { index, (x, y) ->
            if (index == 0) {
                path.moveTo(x, y)
                fillPath.lineTo(x, y)
            } else {
                // Create smooth curve using quadratic bezier
                val prevPoint = points[index - 1]
                // The control point keeps the previous point's y at the midpoint x. Each segment
                // therefore leaves its start point horizontally.
                val controlX = (prevPoint.first + x) / 2
                path.quadTo(controlX, prevPoint.second, x, y)
                fillPath.quadTo(controlX, prevPoint.second, x, y)
            }
        }

        fillPath.lineTo(points.last().first, topMargin + chartHeight)
        fillPath.close()

        // Draw gradient fill
        val gradient = LinearGradient(
            0f, topMargin,
            0f, topMargin + chartHeight,
            ContextCompat.getColor(context, R.color.adaptive_blue),
            ContextCompat.getColor(context, R.color.transparent),
            Shader.TileMode.CLAMP
        )
        fillPaint.shader = gradient
        // Set after the shader so the paint alpha dims the gradient colours as well.
        fillPaint.alpha = 60
        canvas.drawPath(fillPath, fillPaint)

        // Draw line
        canvas.drawPath(path, linePaint)

        // Draw dots at data points
        points.forEach { (x, y) ->
            // Outer blue circle
            canvas.drawCircle(x, y, 8f, dotPaint)

            // Inner white circle
            dotPaint.color = ContextCompat.getColor(context, R.color.white)
            // dotPaint is shared, so it is turned white here and set back to blue after each dot.
            // The next dot and the next frame then start blue.
            canvas.drawCircle(x, y, 8f / 2, dotPaint)

            // Restore blue for next iteration
            dotPaint.color = ContextCompat.getColor(context, R.color.adaptive_blue)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Set a reasonable default height only if layout_height is wrap_content
        val defaultHeight = (140 * resources.displayMetrics.density).toInt()

        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)

        val finalHeight = when (heightSpecMode) {
            MeasureSpec.EXACTLY -> heightSpecSize  // Use XML layout_height
            // Under AT_MOST the default is capped by the parent's limit. Under UNSPECIFIED the
            // 140dp default is used as is.
            MeasureSpec.AT_MOST -> minOf(defaultHeight, heightSpecSize)
            else -> defaultHeight
        }

        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            finalHeight
        )
    }

    /**
     * Calculate Y-axis label values with appropriate intervals
     */
    private fun calculateYAxisLabels(minValue: Long, maxValue: Long): List<Pair<Long, String>> {
        // Convert cents to dollars for calculation
        val minDollars = minValue / 100.0
        val maxDollars = maxValue / 100.0
        // With a max of 123456 cents ($1234.56), this gives 308.64. The power of ten is 100,
        // normalized is about 3.09, so the step becomes 500. Labels are then $0, $500, $1k and
        // $1.5k. A zero max gives an interval of 0, NaN bounds and no labels.
        val roughInterval = (maxDollars - minDollars) / 4.0

        // Round the interval to a nice step of 1, 2, 5 or 10 times a power of ten
        var interval = Math.pow(10.0, kotlin.math.floor(kotlin.math.log10(roughInterval)))
        val normalized = roughInterval / interval
        // Normalized lies in [1, 10). Exactly 1 keeps the power of ten as the step.
        if (normalized > 1.0) {
            interval *= when {
                normalized <= 2.0 -> 2
                normalized <= 5.0 -> 5
                else -> 10
            }
        }

        // Generate label values
        val labels = mutableListOf<Pair<Long, String>>()

        // Start from the smallest interval multiple
        var currentValue = kotlin.math.floor(minDollars / interval) * interval
        // Rounded up to a whole step, so the top label can exceed maxValue. That label then lands
        // above topMargin.
        val endValue = kotlin.math.ceil(maxDollars / interval) * interval

        // Generate labels up to and including the rounded-up max value
        while (currentValue <= endValue) {
            val label = formatCurrency(currentValue)
            // Stored back in cents so it scales against range the same way the amounts do.
            labels.add(Pair((currentValue * 100).toLong(), label))
            currentValue += interval
        }

        return labels
    }

    /**
     * Format currency for Y-axis labels
     */
    private fun formatCurrency(dollars: Double): String {
        return when {
            dollars >= 1000 -> {
                val inK = dollars / 1000.0
                // 2000 gives "$2k" and 1500 gives "$1.5k".
                if (inK % 1.0 == 0.0) {
                    "$${inK.toInt()}k"
                } else {
                    "$${String.format("%.1f", inK)}k"
                }
            }
            // toInt truncates, so 250.7 shows as "$250". Below 100, %.0f rounds instead.
            dollars >= 100 -> "$${dollars.toInt()}"
            else -> "$${String.format("%.0f", dollars)}"
        }
    }
}

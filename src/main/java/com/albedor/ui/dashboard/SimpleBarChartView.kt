package com.albedor.ui.dashboard

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import com.albedor.R
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.pow

/**
 * Enhanced bar chart for displaying monthly balance
 * Shows 12 data points with date and amount labels + light gray backgrounds
 */
class SimpleBarChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, R.color.green)
    }

    private val barBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, R.color.white_20)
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
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    /**
     * Locale.US keeps both the parse and the month abbreviations in English whatever the device
     * locale.
     */
    private val monthFormat = SimpleDateFormat("MMM", Locale.US)

    /**
     * Set balance data for the chart (12 data points)
     */
    fun setData(data: List<MonthBalance>) {
        // Last 12 entries, reversed for display
        dataPoints = data.takeLast(12).reversed()
        Log.d("SimpleBarChartView", "=== Distribution Chart Data ===")
        Log.d("SimpleBarChartView", "Total data points received: ${data.size}")
        Log.d("SimpleBarChartView", "Showing 12 points (oldest→newest):")
        dataPoints.forEachIndexed { index, balance ->
            val amountDollars = balance.amount / 100.0
            Log.d("SimpleBarChartView", "[$index] Date: ${balance.date}, Amount: $${amountDollars}")
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Until setData supplies at least one entry, nothing is drawn, not even backgrounds or
        // axis labels.
        if (dataPoints.isEmpty()) return

        val width = width.toFloat()
        val height = height.toFloat()
        val leftPadding = 20f
        val topPadding = 30f
        val bottomPadding = 50f
        val rightPadding = 70f // Space for Y-axis labels
        val chartHeight = height - topPadding - bottomPadding

        val maxRadius = 8f // Rounded corners for all bars

        // Calculate bar dimensions for 12 bars
        // Slightly narrow bars with small gaps: barWidth * 0.3
        val totalBars = dataPoints.size
        val availableWidth = width - leftPadding - rightPadding
        // n bars plus n-1 gaps of 0.3 bar width fill availableWidth exactly. With 12 bars and 306
        // px available, a bar is 306/15.3 = 20 px and a gap 6 px. The last bar ends at 20 + 306 =
        // 326.
        val barWidth = availableWidth / (totalBars + (totalBars - 1) * 0.3f)
        val barSpacing = barWidth * 0.3f

        // Find max value for scaling
        val maxBalance = dataPoints.maxOfOrNull { it.amount } ?: 0L

        // Calculate Y-axis labels
        val yAxisValues = calculateYAxisLabels(0L, maxBalance)

        // Draw Y-axis labels (right side)
        yAxisValues.forEach { (value, label) ->
            val yPosition = topPadding + chartHeight - (if (maxBalance > 0) value.toFloat() / maxBalance else 0f) * chartHeight
            // Right-aligned 5 px from the view edge, inside the right padding. The +8 moves the
            // baseline down so the 24 px text sits roughly centered on its height, which uses the
            // same value/maxBalance fraction as the bars.
            canvas.drawText(
                label,
                width - 5f,
                yPosition + 8f,
                yAxisLabelPaint
            )
        }

        // Draw bars, backgrounds, and labels
        dataPoints.forEachIndexed { index, balance ->
            val left = leftPadding + index * (barWidth + barSpacing)
            val right = left + barWidth

            // Draw light gray background for ALL bars (full height)
            val backgroundRect = RectF(left, topPadding, right, topPadding + chartHeight)
            canvas.drawRoundRect(backgroundRect, maxRadius, maxRadius, barBackgroundPaint)

            if (maxBalance == 0L) {
                // All values are 0, don't draw data bar (only background with 20% opacity)
                // Background already drawn above, just skip the green bar
            } else {
                // Calculate actual bar height based on balance
                val normalizedValue = balance.amount.toFloat() / maxOf(maxBalance, 1L).toFloat()
                val barHeight = normalizedValue * chartHeight
                val top = topPadding + chartHeight - barHeight
                val bottom = topPadding + chartHeight

                // Draw green data bar on top of background
                val dataRect = RectF(left, top, right, bottom)
                canvas.drawRoundRect(dataRect, maxRadius, maxRadius, barPaint)
            }

            // Draw date label below bar (every other month to avoid crowding)
            if (index % 2 == 0) {
                // Only even indices get a label, 0 through 10 for 12 bars, so six months are
                // named. Dates must be yyyy-MM-dd, and a null or unparseable date leaves that slot
                // blank.
                balance.date?.let { dateStr ->
                    try {
                        val date = dateFormat.parse(dateStr)
                        if (date != null) {
                            val monthLabel = monthFormat.format(date)
                            val labelX = left + barWidth / 2
                            canvas.drawText(
                                monthLabel,
                                labelX,
                                height - 10f,
                                labelPaint
                            )
                        }
                    } catch (e: Exception) {
                        // Skip label if parsing fails
                    }
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 140 dp converted to pixels. It is used when the parent leaves the height open and is
        // capped by an AT_MOST limit. Width is always the spec size.
        val desiredHeight = (140 * resources.displayMetrics.density).toInt()
        val height = when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.EXACTLY -> MeasureSpec.getSize(heightMeasureSpec)
            MeasureSpec.AT_MOST -> minOf(desiredHeight, MeasureSpec.getSize(heightMeasureSpec))
            else -> desiredHeight
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height)
    }

    /**
     * Calculate nice Y-axis labels (4-5 values) spanning from min to max
     */
    private fun calculateYAxisLabels(minValue: Long, maxValue: Long): List<Pair<Long, String>> {
        val minDollars = minValue / 100.0
        val maxDollars = maxValue / 100.0

        // Calculate step size for 4 intervals
        val range = maxDollars - minDollars
        var step = range / 4

        // Round step to nice number
        val magnitude = 10.0.pow(floor(log10(max(step, 1.0))))
        val normalizedStep = step / magnitude

        step = when {
            normalizedStep <= 1 -> magnitude
            normalizedStep <= 2 -> 2 * magnitude
            normalizedStep <= 5 -> 5 * magnitude
            else -> 10 * magnitude
        }

        // Generate labels
        val labels = mutableListOf<Pair<Long, String>>()
        var currentValue = floor(minDollars / step) * step

        // The last label is the max rounded up to a whole step, so the top label can be larger
        // than maxBalance.
        while (currentValue <= ceil(maxDollars / step) * step) {
            val label = formatCurrency(currentValue)
            // Converted back to cents so it is on the same scale as maxBalance when labels are
            // positioned.
            labels.add(Pair((currentValue * 100).toLong(), label))
            currentValue += step
        }

        return labels
    }

    /**
     * Format currency value (e.g., 9000 -> $9k, 500 -> $500)
     */
    private fun formatCurrency(dollars: Double): String {
        return when {
            dollars >= 1000 -> {
                val k = dollars / 1000
                // Whole thousands print without a decimal, so 9000 gives "$9k" and 1500 gives
                // "$1.5k".
                if (k % 1.0 == 0.0) {
                    "$${k.toInt()}k"
                } else {
                    "$${String.format("%.1f", k)}k"
                }
            }
            dollars >= 100 -> "$${dollars.toInt()}"
            else -> "$${String.format("%.0f", dollars)}"
        }
    }
}

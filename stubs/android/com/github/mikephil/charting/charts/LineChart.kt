// A small stand-in for MPAndroidChart written for this project (the library is not served by the
// package registry). It offers only the members the app calls, under the library's package names.

package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * A line chart view that draws the first data set of [data]: grid lines, the area under the line,
 * the line (straight or cubic), point circles and values, x labels at the bottom, y labels at the
 * sides and the legend. The chart is static: the touch, drag and zoom switches are kept but this
 * stand-in does not pan or zoom.
 */
class LineChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    val description = Description()
    val legend = Legend()
    val xAxis = XAxis()
    val axisLeft = YAxis()
    val axisRight = YAxis()

    /** What the chart shows; call [invalidate] after setting it. */
    var data: LineData? = null

    var isDragEnabled: Boolean = true
    private var touchEnabled = true
    private var scaleEnabled = true
    private var pinchZoomEnabled = false
    private var drawGridBackground = false

    private val density = resources.displayMetrics.density
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, resources.displayMetrics)
    }
    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = density * 0.75f
    }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val content = RectF()

    fun setTouchEnabled(enabled: Boolean) {
        touchEnabled = enabled
    }

    fun setScaleEnabled(enabled: Boolean) {
        scaleEnabled = enabled
    }

    fun setPinchZoom(enabled: Boolean) {
        pinchZoomEnabled = enabled
    }

    /** When enabled, the plotting area gets a light grey background. */
    fun setDrawGridBackground(enabled: Boolean) {
        drawGridBackground = enabled
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val set = data?.dataSets?.firstOrNull() ?: return
        val entries = set.entries.sortedBy { it.x }
        if (entries.isEmpty()) return

        // X range: the axis minimum/maximum when set, else the data's; a single value gets a
        // width of one so positions can still be computed.
        var (xMin, xMax) = xAxis.rangeFor(entries.first().x, entries.last().x)
        if (xMax <= xMin) xMax = xMin + 1f

        // Y range: the data's, widened to whole label steps, e.g. 12,300..87,000 → 10,000..90,000.
        var yDataMin = entries.minOf { it.y }
        var yDataMax = entries.maxOf { it.y }
        if (yDataMax <= yDataMin) {
            val pad = if (yDataMin == 0f) 1f else kotlin.math.abs(yDataMin) * 0.1f
            yDataMin -= pad
            yDataMax += pad
        }
        val yStep = niceStep((yDataMax - yDataMin) / 5f, 0f)
        val yMin = floor(yDataMin / yStep) * yStep
        val yMax = ceil(yDataMax / yStep) * yStep
        val yValues = stepValues(yMin, yMax, yStep)
        val xValues = xLabelValues(xMin, xMax)

        // Plotting area: room for the y labels on the enabled sides, the x labels and the legend
        // below, and half a label at the top and right so the end labels are not cut.
        val textHeight = textPaint.descent() - textPaint.ascent()
        val gap = 4f * density
        val leftWidth = if (axisLeft.isEnabled) labelWidth(yValues, axisLeft.valueFormatter) + gap else 0f
        val rightWidth = if (axisRight.isEnabled) labelWidth(yValues, axisRight.valueFormatter) + gap else 0f
        val lastXLabel = textPaint.measureText(xAxis.valueFormatter.getFormattedValue(xValues.lastOrNull() ?: xMax))
        val legendHeight = if (legend.isEnabled) textHeight + gap else 0f
        content.set(
            paddingLeft + max(leftWidth, gap),
            paddingTop + textHeight / 2f + gap,
            width - paddingRight - max(rightWidth, max(lastXLabel / 2f, gap)),
            height - paddingBottom - textHeight - gap - legendHeight
        )
        if (content.width() <= 0f || content.height() <= 0f) return

        fun px(x: Float) = content.left + (x - xMin) / (xMax - xMin) * content.width()
        fun py(y: Float) = content.bottom - (y - yMin) / (yMax - yMin) * content.height()

        if (drawGridBackground) {
            fillPaint.color = Color.rgb(240, 240, 240)
            canvas.drawRect(content, fillPaint)
        }

        // Grid lines at each label.
        gridPaint.color = axisLeft.gridColor
        if (axisLeft.isDrawGridLinesEnabled) {
            yValues.forEach { canvas.drawLine(content.left, py(it), content.right, py(it), gridPaint) }
        }
        if (xAxis.isDrawGridLinesEnabled) {
            xValues.forEach { canvas.drawLine(px(it), content.top, px(it), content.bottom, gridPaint) }
        }

        val points = entries.map { PointF(px(it.x), py(it.y)) }
        val linePath = buildLinePath(points, set)

        // Line and fill are kept inside the plotting area (a cubic curve can overshoot it).
        canvas.save()
        canvas.clipRect(content.left, content.top - set.lineWidth * density, content.right, content.bottom)
        if (set.isDrawFilledEnabled) {
            val fillPath = Path(linePath).apply {
                lineTo(points.last().x, content.bottom)
                lineTo(points.first().x, content.bottom)
                close()
            }
            fillPaint.color = set.fillColor
            fillPaint.alpha = set.fillAlpha.coerceIn(0, 255)
            canvas.drawPath(fillPath, fillPaint)
        }
        linePaint.color = set.color
        linePaint.strokeWidth = set.lineWidth * density
        canvas.drawPath(linePath, linePaint)
        canvas.restore()

        if (set.isDrawCirclesEnabled) {
            fillPaint.color = set.circleColor
            points.forEach { canvas.drawCircle(it.x, it.y, set.circleRadius * density, fillPaint) }
        }

        if (set.isDrawValuesEnabled) {
            textPaint.color = set.color
            textPaint.textAlign = Paint.Align.CENTER
            val formatter = ValueFormatter()
            entries.forEachIndexed { i, entry ->
                val above = points[i].y - set.circleRadius * density - gap
                canvas.drawText(formatter.getFormattedValue(entry.y), points[i].x, above, textPaint)
            }
        }

        // Y labels, vertically centred on their grid lines.
        val centreOffset = (textPaint.descent() + textPaint.ascent()) / 2f
        if (axisLeft.isEnabled) {
            textPaint.color = axisLeft.textColor
            textPaint.textAlign = Paint.Align.RIGHT
            yValues.forEach {
                canvas.drawText(axisLeft.valueFormatter.getFormattedValue(it), content.left - gap, py(it) - centreOffset, textPaint)
            }
        }
        if (axisRight.isEnabled) {
            textPaint.color = axisRight.textColor
            textPaint.textAlign = Paint.Align.LEFT
            yValues.forEach {
                canvas.drawText(axisRight.valueFormatter.getFormattedValue(it), content.right + gap, py(it) - centreOffset, textPaint)
            }
        }

        // X labels, centred under their positions.
        textPaint.color = xAxis.textColor
        textPaint.textAlign = Paint.Align.CENTER
        val xBaseline = content.bottom + gap - textPaint.ascent()
        xValues.forEach { canvas.drawText(xAxis.valueFormatter.getFormattedValue(it), px(it), xBaseline, textPaint) }

        if (legend.isEnabled) {
            val size = textHeight * 0.6f
            val top = xBaseline + textPaint.descent() + gap + (textHeight - size) / 2f
            fillPaint.color = set.color
            canvas.drawRect(content.left, top, content.left + size, top + size, fillPaint)
            textPaint.textAlign = Paint.Align.LEFT
            canvas.drawText(set.label, content.left + size + gap, top + size / 2f - centreOffset, textPaint)
        }
    }

    /**
     * Straight segments, or for CUBIC_BEZIER a curve whose control points lean towards the
     * neighbouring points by cubicIntensity.
     */
    private fun buildLinePath(points: List<PointF>, set: LineDataSet): Path {
        val path = Path()
        path.moveTo(points[0].x, points[0].y)
        if (set.mode != LineDataSet.Mode.CUBIC_BEZIER || points.size < 3) {
            for (i in 1 until points.size) path.lineTo(points[i].x, points[i].y)
            return path
        }
        val k = set.cubicIntensity
        for (i in 1 until points.size) {
            val before = points[(i - 2).coerceAtLeast(0)]
            val start = points[i - 1]
            val end = points[i]
            val after = points[(i + 1).coerceAtMost(points.size - 1)]
            path.cubicTo(
                start.x + (end.x - before.x) * k, start.y + (end.y - before.y) * k,
                end.x - (after.x - start.x) * k, end.y - (after.y - start.y) * k,
                end.x, end.y
            )
        }
        return path
    }

    /**
     * Forced: exactly labelCount values from min to max. Otherwise whole multiples of a rounded
     * step (at least the granularity) inside the range, about labelCount of them.
     */
    private fun xLabelValues(min: Float, max: Float): List<Float> {
        val count = xAxis.labelCount
        if (xAxis.isForceLabelsEnabled && count >= 2) {
            val step = (max - min) / (count - 1)
            return List(count) { min + it * step }
        }
        if (count < 2) return listOf(min)
        val step = niceStep((max - min) / (count - 1), xAxis.granularity)
        return stepValues(ceil(min / step) * step, floor(max / step) * step, step)
    }

    private fun stepValues(from: Float, to: Float, step: Float): List<Float> {
        val n = ((to - from) / step).roundToInt()
        return List(n + 1) { from + it * step }
    }

    /** The raw step rounded up to 1, 2, 2.5 or 5 times a power of ten, and at least [minimum]. */
    private fun niceStep(raw: Float, minimum: Float): Float {
        if (raw <= 0f) return max(minimum, 1f)
        val magnitude = 10.0.pow(floor(log10(raw.toDouble()))).toFloat()
        val nice = listOf(1f, 2f, 2.5f, 5f, 10f).first { it * magnitude >= raw } * magnitude
        return max(nice, minimum)
    }

    private fun labelWidth(values: List<Float>, formatter: ValueFormatter): Float =
        values.maxOfOrNull { textPaint.measureText(formatter.getFormattedValue(it)) } ?: 0f
}

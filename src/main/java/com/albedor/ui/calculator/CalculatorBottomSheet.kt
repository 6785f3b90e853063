/*
 * Builds a CalculatorViewModel from the fragment arguments, forwards each slider, text field and
 * toggle change to it as an intent, and redraws the inputs, summary and line chart from every
 * DataState it emits. User edits flow into the view model through setupListeners. Values flow back
 * through renderState, which raises isUpdatingFromViewModel so the listeners ignore the changes it
 * makes itself. One-time events open a projection table sheet, dismiss the sheet or log an error.
 * The balance travels in cents in the arguments and is converted to dollars before it reaches the
 * view model or the display.
 */
package com.albedor.ui.calculator

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.albedor.R
import com.albedor.databinding.BottomSheetCalculatorBinding
import com.albedor.extension.centsToDollars
import com.albedor.ui.base.StateScreen
import com.albedor.util.Logger
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.round
import kotlinx.coroutines.launch

/**
 * CalculatorBottomSheet - Interactive Investment Calculator Bottom Sheet.
 *
 * - Observes CalculatorViewModel's StateScreen
 * - Renders state via renderState()
 * - Handles events via handleEvent()
 *
 * Displays a projection chart and summary based on user inputs.
 * Allows real-time adjustment of contribution, frequency, and projection period.
 */
class CalculatorBottomSheet : BottomSheetDialogFragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView.
     */
    private var _binding: BottomSheetCalculatorBinding? = null
    /**
     * Throws a NullPointerException if used before onCreateView or after onDestroyView has cleared
     * the backing field.
     */
    private val binding get() = _binding!!

    // ViewModel is created with constructor params, so we don't use viewModels()
    internal lateinit var viewModel: CalculatorViewModel

    // Flag to prevent circular updates
    private var isUpdatingFromViewModel = false

    companion object {
        private const val TAG = "CalculatorBottomSheet"

        /**
         * Creates a new instance of CalculatorBottomSheet.
         *
         * @param currentBalanceCents The starting balance from which projections are calculated (in cents)
         * @param suggestedContribution Optional suggested contribution
         */
        fun newInstance(
            currentBalanceCents: Long,
            suggestedContribution: Double? = null
        ): CalculatorBottomSheet {
            // The values go into the arguments bundle so they survive fragment recreation. The
            // keys must match the ones read in onViewCreated, setupViews and handleEvent.
            return CalculatorBottomSheet().apply {
                arguments = Bundle().apply {
                    putLong("currentBalance", currentBalanceCents)
                    // The key is written only when there is a suggestion, because onViewCreated
                    // uses containsKey to tell a missing suggestion from a zero one.
                    suggestedContribution?.let { putDouble("suggestedContribution", it) }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BottomSheetCalculatorBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * A new view model is built each time the view is created, so its state starts again from the
     * arguments rather than from the previous view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Get parameters from arguments and create ViewModel
        val currentBalanceCents = arguments?.getLong("currentBalance", 0) ?: 0
        // Bundle.getDouble returns 0.0 for a missing key, so the key is checked first: without a
        // suggestion this is null and the view model starts at its default.
        val suggestedContribution = arguments?.takeIf { it.containsKey("suggestedContribution") }?.getDouble("suggestedContribution")

        // Create ViewModel with parameters
        viewModel = CalculatorViewModel(
            initialBalance = currentBalanceCents.centsToDollars(),
            suggestedContribution = suggestedContribution
        )

        // Setup UI and observe state
        setupViews()
        // Listeners are attached before collection starts, and renderState's flag keeps the first
        // render from being sent back as intents.
        setupListeners()
        observeState()
    }

    private fun setupViews() {
        // Set current balance
        val currentBalanceCents = arguments?.getLong("currentBalance", 0) ?: 0
        // Uses formatCurrency, so the balance is shown in whole dollars with no cents.
        binding.tvCurrentBalance.text = formatCurrency(currentBalanceCents.centsToDollars())

        // Configure chart
        setupChart()
    }

    private fun setupListeners() {
        // Close button
        binding.btnClose.setOnClickListener {
            // The sheet closes only when handleEvent later receives CalculatorEvent.Close, not
            // directly from this click.
            viewModel.handleIntent(CalculatorIntent.Close)
        }

        // Contribution slider
        binding.contributionSlider.addOnChangeListener { _, value, fromUser ->
            if (fromUser && !isUpdatingFromViewModel) {
                // fromUser excludes values set in code, so only real drags are sent as intents.
                viewModel.handleIntent(CalculatorIntent.UpdateContribution(value.toDouble()))
                // The text field is updated at once instead of waiting for the next render.
                updateContributionInput(value.toDouble())
            }
        }

        // Contribution input (EditText)
        binding.contributionInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Fires synchronously on every setText too, which is why the flag check is needed
            // here.
            override fun afterTextChanged(s: Editable?) {
                if (!isUpdatingFromViewModel) {
                    // Commas are stripped because updateContributionInput writes US grouping, so
                    // "1,500" parses as 1500.0. Empty or unparseable text becomes 0.0 and is still
                    // sent.
                    val value = s.toString().replace(",", "").toDoubleOrNull() ?: 0.0
                    // Out-of-range input such as "12000" is ignored: no intent is sent and the
                    // text stays as typed.
                    if (value in 0.0..10000.0) {
                        viewModel.handleIntent(CalculatorIntent.UpdateContribution(value))
                        // Goes through setContributionSlider so the typed value is snapped to the
                        // slider's step and range.
                        setContributionSlider(value)
                    }
                }
            }
        })

        // Frequency toggle
        binding.frequencyToggle.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (isChecked && !isUpdatingFromViewModel) {
                // The toggle group also reports the button being unchecked, so the isChecked check
                // sends only the newly checked choice. An unknown id falls back to MONTHLY.
                val frequency = when (checkedId) {
                    R.id.btnMonthly -> ContributionFrequency.MONTHLY
                    R.id.btnYearly -> ContributionFrequency.YEARLY
                    else -> ContributionFrequency.MONTHLY
                }
                // Frequency changes are sent only as intents; the toggle itself is updated again
                // in renderState.
                viewModel.handleIntent(CalculatorIntent.UpdateFrequency(frequency))
            }
        }

        // Years slider
        binding.yearsSlider.addOnChangeListener { _, value, fromUser ->
            if (fromUser && !isUpdatingFromViewModel) {
                viewModel.handleIntent(CalculatorIntent.UpdateYears(value.toDouble()))
                // The label truncates fractional years, as in updateYearsDisplay.
                updateYearsDisplay(value.toDouble())
            }
        }

        // Return rate slider
        binding.returnRateSlider.addOnChangeListener { _, value, fromUser ->
            if (fromUser && !isUpdatingFromViewModel) {
                viewModel.handleIntent(CalculatorIntent.UpdateReturnRate(value.toDouble()))
                // The label is updated directly from the slider value as it moves.
                binding.tvReturnRate.text = getString(R.string.income_calculator_return_rate, value)
            }
        }

        // View Table button
        binding.btnViewTable.setOnClickListener {
            viewModel.handleIntent(CalculatorIntent.ViewDetailedTable)
        }
    }

    /**
     * Observe ViewModel state and render UI.
     */
    private fun observeState() {
        // The collection is tied to the view lifecycle, so it is cancelled when the view is
        // destroyed and never touches a cleared binding.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Each DataState redraws the whole screen, then runs its event if it carries one.
                viewModel.state.collect { screen ->
                    when (screen) {
                        is StateScreen.StartState -> {
                            // Initial state - nothing to render
                        }

                        is StateScreen.DataState -> {
                            // Render current state
                            renderState(screen.data)

                            // Handle events if any
                            screen.event?.let { event ->
                                handleEvent(event)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Render the current screen state to the UI.
     */
    private fun renderState(screen: CalculatorScreen) {
        // Set before any view is changed, so every listener that fires synchronously below skips
        // sending an intent. It is cleared again at the end.
        isUpdatingFromViewModel = true

        // Update contribution input
        updateContributionInput(screen.contributionAmount)
        setContributionSlider(screen.contributionAmount)

        // Update frequency toggle
        when (screen.contributionFrequency) {
            ContributionFrequency.MONTHLY -> binding.frequencyToggle.check(R.id.btnMonthly)
            ContributionFrequency.YEARLY -> binding.frequencyToggle.check(R.id.btnYearly)
        }

        // Update years
        updateYearsDisplay(screen.projectionYears)
        // Only update slider if years is within slider range
        if (screen.projectionYears <= 10.0) {
            // Larger values, such as 15, still update the label and the chart axis but leave the
            // slider at its last position.
            binding.yearsSlider.value = screen.projectionYears.toFloat()
        }

        // Update return rate
        binding.returnRateSlider.value = screen.annualReturnRate.toFloat()
        binding.tvReturnRate.text = getString(R.string.income_calculator_return_rate, screen.annualReturnRate)

        // Update summary (use formatted values)
        screen.summary?.let { summary ->
            binding.tvFinalBalance.text = summary.getFormattedFinalBalance()
            binding.tvTotalContributions.text = summary.getFormattedTotalContributions()
            binding.tvTotalGrowth.text = summary.getFormattedTotalGrowth()
            binding.tvMonthlyIncome.text = summary.getFormattedFinalMonthlyIncome()
        }

        // Update chart
        screen.calculator?.let { calculator ->
            updateChart(calculator.getChartData(), screen.projectionYears)
        }

        // Cleared only after every view update, so later user edits are forwarded again.
        isUpdatingFromViewModel = false
    }

    /**
     * Handle one-time events from ViewModel.
     */
    private fun handleEvent(event: CalculatorEvent) {
        when (event) {
            is CalculatorEvent.NavigateToDetailedTable -> {
                val currentBalanceCents = arguments?.getLong("currentBalance", 0) ?: 0
                // Inputs are read from viewModel.currentState rather than from the rendered
                // screen. The balance is passed on in cents, unconverted.
                val state = viewModel.currentState
                // Shown with childFragmentManager, so the table sheet is a child of this sheet.
                ProjectionTableBottomSheet.newInstance(
                    currentBalanceCents = currentBalanceCents,
                    contributionAmount = state.contributionAmount,
                    contributionFrequency = state.contributionFrequency,
                    projectionYears = state.projectionYears,
                    annualReturnRate = state.annualReturnRate
                ).show(childFragmentManager, "ProjectionTableBottomSheet")
            }

            is CalculatorEvent.Close -> {
                dismiss()
            }

            is CalculatorEvent.ShowError -> {
                // Errors are only logged; nothing is shown to the user.
                Logger.e(TAG, event.message)
            }
        }
    }

    /**
     * Configures the chart once. The fixed label count of 8 set here is replaced by updateChart
     * each time data arrives.
     */
    private fun setupChart() {
        binding.projectionChart.apply {
            description.isEnabled = false
            setTouchEnabled(true)
            isDragEnabled = true
            setScaleEnabled(true)
            setPinchZoom(true)
            setDrawGridBackground(false)
            legend.isEnabled = false

            // X-axis
            xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM
                setDrawGridLines(false)
                textColor = ContextCompat.getColor(requireContext(), R.color.text_secondary)
                granularity = 1f
                setLabelCount(8, true)
                valueFormatter = object : ValueFormatter() {
                    override fun getFormattedValue(value: Float): String {
                        // X labels are whole years, truncated, so 2.7 shows as "2".
                        return value.toInt().toString()
                    }
                }
            }

            // Y-axis
            axisLeft.apply {
                setDrawGridLines(true)
                gridColor = ContextCompat.getColor(requireContext(), R.color.divider)
                textColor = ContextCompat.getColor(requireContext(), R.color.text_secondary)
                valueFormatter = object : ValueFormatter() {
                    override fun getFormattedValue(value: Float): String {
                        // Y labels use the compact form, for example "$45K".
                        return formatCompactCurrency(value.toDouble())
                    }
                }
            }

            axisRight.isEnabled = false
        }
    }

    /**
     * Each projection point becomes an Entry of year against balance. The x axis is then pinned to
     * 0..maxYears, with maxYears truncated, so 7.5 gives an axis that ends at 7.
     */
    private fun updateChart(dataPoints: List<ProjectionDataPoint>, maxYears: Double) {
        val entries = dataPoints.map {
            Entry(it.year.toFloat(), it.balance.toFloat())
        }

        val dataSet = LineDataSet(entries, "Balance").apply {
            color = ContextCompat.getColor(requireContext(), R.color.adaptive_blue)
            lineWidth = 4f
            setDrawCircles(true)
            circleRadius = 3f
            setCircleColor(ContextCompat.getColor(requireContext(), R.color.adaptive_blue))
            setDrawValues(false)
            mode = LineDataSet.Mode.CUBIC_BEZIER
            cubicIntensity = 0.2f
            setDrawFilled(true)
            fillColor = ContextCompat.getColor(requireContext(), R.color.adaptive_blue)
            // The alpha is on a 0–255 scale, so the fill under the line is drawn at about a fifth
            // of full opacity.
            fillAlpha = 50
        }

        val lineData = LineData(dataSet)
        binding.projectionChart.data = lineData

        // Set exact axis range
        val maxYearsInt = maxYears.toInt()
        binding.projectionChart.xAxis.axisMinimum = 0f
        binding.projectionChart.xAxis.axisMaximum = maxYearsInt.toFloat()
        binding.projectionChart.xAxis.granularity = 1f
        // For 10 years this gives 11 labels, 0 through 10, one per year.
        binding.projectionChart.xAxis.setLabelCount(maxYearsInt + 1, true) // +1 to include year 0

        // Forces a redraw after the data and axis settings have changed.
        binding.projectionChart.invalidate()
    }

    /**
     * Formats with US grouping and no fraction digits, so 1500.0 becomes "1,500" and 1234.6
     * becomes "1,235".
     */
    private fun updateContributionInput(value: Double) {
        val formatter = NumberFormat.getNumberInstance(Locale.US)
        formatter.maximumFractionDigits = 0
        val formatted = formatter.format(value)
        // setText is skipped when the text already matches, which avoids moving the cursor and
        // firing the watcher again.
        if (binding.contributionInput.text.toString() != formatted) {
            binding.contributionInput.setText(formatted)
            // Puts the cursor at the end after the text is replaced.
            binding.contributionInput.setSelection(formatted.length)
        }
    }

    /**
     * Material's Slider throws for a value outside valueFrom..valueTo or off its step, so a typed
     * value or a suggestion is shown at the nearest step within the range.
     */
    private fun setContributionSlider(value: Double) {
        val slider = binding.contributionSlider
        // With a step of 50, the value 1234 gives 1234 / 50 = 24.68, which rounds to 25, so the
        // slider is set to 1250 and then clamped to valueFrom..valueTo.
        slider.value = (round(value / slider.stepSize) * slider.stepSize).toFloat().coerceIn(slider.valueFrom, slider.valueTo)
    }

    private fun updateYearsDisplay(value: Double) {
        // Truncates, so 2.9 shows "2 years", and exactly 1 shows the singular "1 year".
        val years = value.toInt()
        val label = if (years == 1) "$years year" else "$years years"
        binding.tvYearsValue.text = label
    }

    private fun formatCurrency(amount: Double): String {
        // US dollars with no decimals, so 1234.56 is shown as "$1,235".
        val formatter = NumberFormat.getCurrencyInstance(Locale.US)
        formatter.maximumFractionDigits = 0  // No decimals
        return formatter.format(amount)
    }

    private fun formatCompactCurrency(amount: Double): String {
        return when {
            // 2,500,000 gives "$2.5M", 45,300 gives "$45K" and 999 gives "$999". Negative amounts
            // fall through to the last branch.
            amount >= 1_000_000 -> String.format("$%.1fM", amount / 1_000_000)
            amount >= 1_000 -> String.format("$%.0fK", amount / 1_000)
            else -> String.format("$%.0f", amount)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is cleared here to release the view
        // hierarchy.
        _binding = null
    }
}

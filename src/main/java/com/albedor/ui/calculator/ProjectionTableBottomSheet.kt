/*
 * Shows a bottom sheet that rebuilds a savings projection from its arguments and lists it as a
 * table, either as yearly rows or as every projected row. newInstance packs the inputs into a
 * Bundle. onViewCreated reads them back, builds a dedicated CalculatorViewModel and replays them
 * as intents. Collecting the ViewModel's state then fills the header and the table, and the period
 * toggle only changes which rows reach the adapter. The binding exists only between onCreateView
 * and onDestroyView.
 */
package com.albedor.ui.calculator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.albedor.R
import com.albedor.databinding.BottomSheetProjectionTableBinding
import com.albedor.extension.centsToDollars
import com.albedor.ui.base.StateScreen
import kotlinx.coroutines.launch

class ProjectionTableBottomSheet : BottomSheetDialogFragment() {

    private var _binding: BottomSheetProjectionTableBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding get() = _binding!!

    /**
     * Built directly in onViewCreated, so each new view starts from a fresh instance that holds
     * only the values in the arguments.
     */
    private lateinit var viewModel: CalculatorViewModel
    private lateinit var adapter: ProjectionTableAdapter
    /**
     * Starts true to match the toggle's default check, so the first render shows yearly rows.
     */
    private var isYearlyView = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = BottomSheetProjectionTableBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Extract arguments
        val currentBalance = arguments?.getLong("currentBalance", 0) ?: 0L
        // These fallbacks apply only when the key or the whole arguments Bundle is missing.
        val contributionAmount = arguments?.getDouble("contributionAmount", 1000.0) ?: 1000.0
        // valueOf throws for a name that is not a constant. newInstance stores the enum's name, so
        // its values round-trip.
        val contributionFrequency = arguments?.getString("contributionFrequency", "MONTHLY")
            ?.let { ContributionFrequency.valueOf(it) } ?: ContributionFrequency.MONTHLY
        val projectionYears = arguments?.getDouble("projectionYears", 7.0) ?: 7.0
        val annualReturnRate = arguments?.getDouble("annualReturnRate", 8.0) ?: 8.0

        // Initialize ViewModel with passed values
        viewModel = CalculatorViewModel(currentBalance.centsToDollars(), contributionAmount)
        // The intents run in sequence before observeState starts, so the first collected state
        // already reflects every passed value.
        viewModel.handleIntent(CalculatorIntent.UpdateContribution(contributionAmount))
        viewModel.handleIntent(CalculatorIntent.UpdateFrequency(contributionFrequency))
        viewModel.handleIntent(CalculatorIntent.UpdateYears(projectionYears))
        viewModel.handleIntent(CalculatorIntent.UpdateReturnRate(annualReturnRate))

        // setupViews must come first. It creates the adapter that the toggle listener and the
        // state collector both use through updateTableData.
        setupViews()
        setupListeners()
        observeState()
    }

    private fun setupViews() {
        binding.btnClose.setOnClickListener { dismiss() }

        // Setup RecyclerView
        adapter = ProjectionTableAdapter()
        binding.rvProjectionTable.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@ProjectionTableBottomSheet.adapter
        }

        // Default to yearly view
        binding.periodToggle.check(R.id.btnYearly)
    }

    private fun setupListeners() {
        binding.periodToggle.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (isChecked) {
                // Unchecked events are ignored, so a switch refreshes the table once. Any button
                // other than btnYearly selects the full projection.
                isYearlyView = checkedId == R.id.btnYearly
                updateTableData()
            }
        }
    }

    private fun observeState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // CREATED keeps collecting while the sheet is stopped, until the view is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.state.collect { state ->
                    when (state) {
                        is StateScreen.StartState -> Unit
                        is StateScreen.DataState -> renderState(state.data)
                    }
                }
            }
        }
    }

    private fun renderState(state: CalculatorScreen) {
        // Update header
        state.summary?.let { summary ->
            binding.tvHeaderFinalBalance.text = summary.getFormattedFinalBalance()
            binding.tvHeaderTotalGrowth.text = summary.getFormattedTotalGrowth()
        }

        // Update table
        updateTableData()
    }

    private fun updateTableData() {
        // Reads the ViewModel's current state rather than the emitted one, and does nothing until
        // a calculator exists.
        val calculator = viewModel.currentState.calculator ?: return
        val data = if (isYearlyView) {
            calculator.getYearlySummary()
        } else {
            calculator.projectionData
        }
        adapter.updateData(data, isYearlyView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        /**
         * The balance is passed in cents and converted to dollars on read. The Bundle keys must
         * match those read in onViewCreated.
         */
        fun newInstance(
            currentBalanceCents: Long,
            contributionAmount: Double,
            contributionFrequency: ContributionFrequency,
            projectionYears: Double,
            annualReturnRate: Double,
        ): ProjectionTableBottomSheet {
            return ProjectionTableBottomSheet().apply {
                arguments = Bundle().apply {
                    putLong("currentBalance", currentBalanceCents)
                    putDouble("contributionAmount", contributionAmount)
                    putString("contributionFrequency", contributionFrequency.name)
                    putDouble("projectionYears", projectionYears)
                    putDouble("annualReturnRate", annualReturnRate)
                }
            }
        }
    }
}

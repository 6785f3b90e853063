/*
 * Shows a bottom sheet that lists monthly values as a table, newest first. The title, amount
 * column header, explanation texts and icons are chosen by whether the chart is balance or
 * distributions. newInstance stores the chart type and data in fields, onViewCreated fills the
 * static views and then builds the list, and the inner adapter formats each row's date, amount and
 * divider. The binding exists only between onCreateView and onDestroyView, so every setup call
 * must run inside that window.
 */
package com.albedor.ui.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.albedor.R
import com.albedor.databinding.BottomSheetDetailedChartBinding
import com.albedor.databinding.ItemChartDataRowBinding
import com.albedor.extension.centsToDollarString
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DetailedChartBottomSheet : BottomSheetDialogFragment() {

    enum class ChartType {
        BALANCE,
        DISTRIBUTIONS
    }

    /**
     * This is non-null only from onCreateView until onDestroyView, and reading binding outside
     * that span throws a NullPointerException from the !! below.
     */
    private var _binding: BottomSheetDetailedChartBinding? = null
    private val binding get() = _binding!!

    private lateinit var chartType: ChartType
    /**
     * This holds the list as given; it is sorted for display in setupRecyclerView, not here.
     */
    private lateinit var data: List<MonthBalance>

    companion object {
        fun newInstance(
            chartType: ChartType,
            data: List<MonthBalance>
        ): DetailedChartBottomSheet {
            return DetailedChartBottomSheet().apply {
                this.chartType = chartType
                this.data = data
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BottomSheetDetailedChartBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A sheet the framework recreates (rotation, restored process) has no chart type or data,
        // which only newInstance sets, so it closes instead of reading them.
        if (!::chartType.isInitialized) return dismiss()

        setupUI()
        setupRecyclerView()
    }

    private fun setupUI() {
        binding.apply {
            // Title based on chart type
            textTitle.text = when (chartType) {
                ChartType.BALANCE -> getString(R.string.balance_history)
                ChartType.DISTRIBUTIONS -> getString(R.string.monthly_distributions)
            }

            textSubtitle.text = getString(R.string.complete_historical_data)

            // Table headers
            textHeaderDate.text = getString(R.string.chart_header_date)
            // Only the amount column header depends on chart type; the date header is the same for
            // both.
            textHeaderAmount.text = when (chartType) {
                ChartType.BALANCE -> getString(R.string.chart_header_balance)
                ChartType.DISTRIBUTIONS -> getString(R.string.chart_header_distribution)
            }

            // Setup explanation section based on chart type
            setupExplanationSection()

            // Close button
            btnClose.setOnClickListener {
                dismiss()
            }
        }
    }

    private fun setupExplanationSection() {
        binding.apply {
            // Each branch sets the first two explanation rows. The first title and first icon are
            // the same in both; only the descriptions, the second title and the second icon
            // differ. The third row is set after the when for both types.
            when (chartType) {
                ChartType.BALANCE -> {
                    // Balance history explanations
                    textExplanation1Title.text = getString(R.string.explanation_statement_based_title)
                    textExplanation1Description.text = getString(R.string.explanation_balance_statement_based)

                    textExplanation2Title.text = getString(R.string.explanation_monthly_statements_title)
                    textExplanation2Description.text = getString(R.string.explanation_monthly_statements)

                    // Icons
                    iconExplanation1.setImageResource(R.drawable.ic_document_24)
                    iconExplanation2.setImageResource(R.drawable.ic_calendar_24)
                }

                ChartType.DISTRIBUTIONS -> {
                    // Distributions explanations
                    textExplanation1Title.text = getString(R.string.explanation_statement_based_title)
                    textExplanation1Description.text = getString(R.string.explanation_distribution_statement_based)

                    textExplanation2Title.text = getString(R.string.explanation_monthly_distributions_title)
                    textExplanation2Description.text = getString(R.string.explanation_monthly_distributions)

                    // Icons
                    iconExplanation1.setImageResource(R.drawable.ic_document_24)
                    iconExplanation2.setImageResource(R.drawable.ic_dollar_24)
                }
            }

            // Data source explanation (common to both)
            textExplanation3Title.text = getString(R.string.explanation_data_source_title)
            textExplanation3Description.text = getString(R.string.explanation_data_source)
            iconExplanation3.setImageResource(R.drawable.ic_info_24)
        }
    }

    private fun setupRecyclerView() {
        // Dates are compared as strings, so the yyyy-MM-dd form sorts chronologically: for
        // example, 2024-03-01 comes before 2023-12-01. Rows with a null date compare lower than
        // any string, so they land at the end.
        val sortedData = data.sortedByDescending { it.date }

        binding.recyclerViewData.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // The adapter receives the chart type so it can pick the amount colour for each row.
            adapter = ChartDataAdapter(sortedData, chartType)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the view references keeps the fragment, which can outlive its view, from
        // holding the destroyed view hierarchy.
        _binding = null
    }

    /** Adapter for chart data rows */
    private inner class ChartDataAdapter(
        private val items: List<MonthBalance>,
        private val chartType: ChartType
    ) : RecyclerView.Adapter<ChartDataAdapter.ViewHolder>() {

        inner class ViewHolder(val binding: ItemChartDataRowBinding) :
            RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = ItemChartDataRowBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            val context = holder.itemView.context

            holder.binding.apply {
                // Date
                textDate.text = item.date?.let { formatDate(it) } ?: "N/A"

                // Amount
                textAmount.text = item.amount.centsToDollarString()
                // Balance rows use the primary text colour and distribution rows use green, chosen
                // by the adapter's chartType.
                textAmount.setTextColor(
                    when (chartType) {
                        ChartType.BALANCE -> context.getColor(R.color.text_primary)
                        ChartType.DISTRIBUTIONS -> context.getColor(R.color.green)
                    }
                )

                // Divider
                divider.visibility = if (position == items.lastIndex) View.GONE else View.VISIBLE
            }
        }

        override fun getItemCount() = items.size

        /**
         * First tries a yyyy-MM-dd parse, so 2024-03-15 becomes Mar 2024. SimpleDateFormat.parse
         * throws on failure instead of returning null, which sends the string to the fallback. The
         * fallback handles year-month strings such as 2024-03, which lack the day field, and
         * otherwise returns the input unchanged.
         */
        private fun formatDate(dateString: String): String {
            return try {
                val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                val outputFormat = SimpleDateFormat("MMM yyyy", Locale.US)
                val date = inputFormat.parse(dateString)
                date?.let { outputFormat.format(it) } ?: dateString
            } catch (e: Exception) {
                // Try alternative formats
                if (dateString.length >= 7) {
                    val parts = dateString.split("-")
                    if (parts.size >= 2) {
                        val year = parts[0]
                        val month = parts[1].toIntOrNull()
                        if (month != null) {
                            val monthFormat = SimpleDateFormat("MMM", Locale.US)
                            val cal = Calendar.getInstance()
                            // Avoid rolling into the next month when today's day doesn't exist in the target month
                            cal.set(Calendar.DAY_OF_MONTH, 1)
                            // Calendar months are zero-based, so month 3 from 2024-03 becomes
                            // index 2 and prints as Mar 2024.
                            cal.set(Calendar.MONTH, month - 1)
                            "${monthFormat.format(cal.time)} $year"
                        } else {
                            dateString
                        }
                    } else {
                        dateString
                    }
                } else {
                    dateString
                }
            }
        }

    }
}

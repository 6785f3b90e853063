/*
 * Feeds projection points into a RecyclerView, one row per point, showing the period, balance,
 * contributions and growth. The list and the yearly-or-monthly label style are replaced together
 * through updateData. Binding reads the current list by position, so each row shows whatever the
 * latest list holds.
 */
package com.albedor.ui.calculator

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.albedor.databinding.ItemProjectionRowBinding

class ProjectionTableAdapter(
    private var dataPoints: List<ProjectionDataPoint> = emptyList(),
    private var isYearlyView: Boolean = true
) : RecyclerView.Adapter<ProjectionTableAdapter.ProjectionRowViewHolder>() {

    fun updateData(newDataPoints: List<ProjectionDataPoint>, yearlyView: Boolean) {
        dataPoints = newDataPoints
        isYearlyView = yearlyView
        // Redraws every row, because the list and the period label style can both change in one
        // call.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProjectionRowViewHolder {
        val binding = ItemProjectionRowBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ProjectionRowViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ProjectionRowViewHolder, position: Int) {
        holder.bind(dataPoints[position], isYearlyView)
    }

    override fun getItemCount(): Int = dataPoints.size

    class ProjectionRowViewHolder(private val binding: ItemProjectionRowBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(dataPoint: ProjectionDataPoint, isYearlyView: Boolean) {
            binding.tvPeriod.text = if (isYearlyView) {
                // Truncates rather than rounds, so a year of 2.9 shows as 2. The monthly view
                // shows the raw month index instead.
                dataPoint.year.toInt().toString()
            } else {
                dataPoint.monthIndex.toString()
            }
            binding.tvBalance.text = dataPoint.getFormattedBalance()
            binding.tvContributions.text = dataPoint.getFormattedTotalContributions()
            binding.tvGrowth.text = dataPoint.getFormattedTotalGrowth()
        }
    }
}

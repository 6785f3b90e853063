/*
 * Supplies a comparator for month balance entries that looks only at their date.
 */
package com.albedor.ui.dashboard

import com.albedor.data.dto.MonthBalanceDto

// Orders entries newest date first.
class MonthBalanceByDateDescending : Comparator<MonthBalanceDto> {
    /**
     * Swapping the arguments reverses natural date order.
     */
    override fun compare(
        left: MonthBalanceDto,
        right: MonthBalanceDto,
    ): Int = compareValues(right.date, left.date)
}

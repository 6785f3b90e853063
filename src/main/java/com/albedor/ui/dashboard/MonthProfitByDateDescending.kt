/*
 * Comparator for month profit entries keyed only on date, reversing natural order by swapped
 * arguments.
 */
package com.albedor.ui.dashboard

import com.albedor.data.dto.MonthProfitDto

// Orders entries newest date first.
class MonthProfitByDateDescending : Comparator<MonthProfitDto> {
    override fun compare(
        left: MonthProfitDto,
        right: MonthProfitDto,
    ): Int = compareValues(right.date, left.date)
}

package com.albedor.ui.dashboard

import com.albedor.data.dto.MonthProfitDto

// Orders entries newest date first.
class MonthProfitByDateDescending3 : Comparator<MonthProfitDto> {
    /**
     * Reversed arguments yield newest first; any null date ends up last.
     */
    override fun compare(
        left: MonthProfitDto,
        right: MonthProfitDto,
    ): Int = compareValues(right.date, left.date)
}

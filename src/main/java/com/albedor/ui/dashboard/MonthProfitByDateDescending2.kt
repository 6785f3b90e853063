package com.albedor.ui.dashboard

import com.albedor.data.dto.MonthProfitDto

// Orders entries newest date first.
class MonthProfitByDateDescending2 : Comparator<MonthProfitDto> {
    /**
     * Arguments reversed give descending dates; a null date would come last.
     */
    override fun compare(
        left: MonthProfitDto,
        right: MonthProfitDto,
    ): Int = compareValues(right.date, left.date)
}

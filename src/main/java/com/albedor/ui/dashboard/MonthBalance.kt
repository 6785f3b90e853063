package com.albedor.ui.dashboard

/**
 * Data class for month balance
 */
data class MonthBalance(
    val date: String?,
    val amount: Long // In cents
)

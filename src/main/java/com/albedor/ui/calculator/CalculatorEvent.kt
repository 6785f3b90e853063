/*
 * One-shot calculator outcomes: closing, opening the detailed table, or showing an error message.
 */
package com.albedor.ui.calculator

sealed class CalculatorEvent {
    data object Close : CalculatorEvent()
    data object NavigateToDetailedTable : CalculatorEvent()
    data class ShowError(val message: String) : CalculatorEvent()
}

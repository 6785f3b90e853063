/*
 * Lists the two projection choices, each with a label and a short tagline.
 */
package com.albedor.ui.calculator

enum class ProjectionMode(val displayName: String, val description: String) {
    REINVEST("Reinvest Income", "Compounding Growth"),
    WITHDRAW("Withdraw Income", "Steady Cash Flow")
}

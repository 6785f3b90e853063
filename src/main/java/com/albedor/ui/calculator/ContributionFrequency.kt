/*
 * Contribution schedules, each with a display label and yearly payment count.
 */
package com.albedor.ui.calculator

enum class ContributionFrequency(val displayName: String, val periodsPerYear: Double) {
    MONTHLY("Monthly", 12.0),
    YEARLY("Yearly", 1.0)
}

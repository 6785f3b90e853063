package com.albedor.ui.addfunds.progress

/** Status of a single step in the add-funds progress sequence. */
enum class ProgressStatus {
    /**
     * Pending is also the state after a retry, and for steps after a failed one.
     */
    Pending,    // Step not started yet
    Loading,    // Step is currently running
    Success,    // Step completed successfully
    Error,      // Step failed
}

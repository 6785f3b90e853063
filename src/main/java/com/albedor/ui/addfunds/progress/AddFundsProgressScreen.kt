/*
 * Holds the UI state of a three-step add-funds run: each step's status and optional error text,
 * the amount in cents, the resulting PDF bytes and a retry flag. Equality and hashing are
 * hand-written so the PDF array counts by content.
 */
package com.albedor.ui.addfunds.progress

/**
 * Defaults describe a fresh run: amount 0, all three steps Pending, no errors, no PDF, not
 * retrying.
 */
data class AddFundsProgressScreen(
    var amountInCents: Long = 0L,
    var step1Status: ProgressStatus = ProgressStatus.Pending,
    var step2Status: ProgressStatus = ProgressStatus.Pending,
    var step3Status: ProgressStatus = ProgressStatus.Pending,
    var step1Error: String? = null,
    var step2Error: String? = null,
    var step3Error: String? = null,
    var pdfData: ByteArray? = null,
    var isRetrying: Boolean = false
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AddFundsProgressScreen

        if (amountInCents != other.amountInCents) return false
        if (step1Status != other.step1Status) return false
        if (step2Status != other.step2Status) return false
        if (step3Status != other.step3Status) return false
        if (step1Error != other.step1Error) return false
        if (step2Error != other.step2Error) return false
        if (step3Error != other.step3Error) return false
        // Two null arrays match, null against non-null does not, otherwise bytes are compared one
        // by one.
        if (pdfData != null) {
            if (other.pdfData == null) return false
            if (!pdfData.contentEquals(other.pdfData)) return false
        } else if (other.pdfData != null) return false
        if (isRetrying != other.isRetrying) return false

        return true
    }

    override fun hashCode(): Int {
        var result = amountInCents.hashCode()
        result = 31 * result + step1Status.hashCode()
        result = 31 * result + step2Status.hashCode()
        result = 31 * result + step3Status.hashCode()
        result = 31 * result + (step1Error?.hashCode() ?: 0)
        result = 31 * result + (step2Error?.hashCode() ?: 0)
        result = 31 * result + (step3Error?.hashCode() ?: 0)
        // contentHashCode matches the content-based equals; a null PDF contributes 0.
        result = 31 * result + (pdfData?.contentHashCode() ?: 0)
        result = 31 * result + isRetrying.hashCode()
        return result
    }
}

/*
 * Holds the add-funds screen's state: the typed amount with its cents value and validity, loading
 * and submitting flags, an optional error, optional PDF bytes and the wire-instructions flag.
 * Equality and hashing are written by hand so that two states holding equal PDF bytes in different
 * arrays count as equal and hash alike, which the generated data-class versions do not do for a
 * ByteArray.
 */
package com.albedor.ui.addfunds

data class AddFundsScreen(
    var amountInput: String = "",
    var amountInCents: Long = 0,
    var isValidAmount: Boolean = false,
    var isLoading: Boolean = false,
    var isSubmitting: Boolean = false,
    var error: AddFundsError? = null,
    var pdfData: ByteArray? = null,
    var showWireInstructions: Boolean = false,
) {
    // pdfData is compared by content rather than by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as AddFundsScreen
        if (amountInput != other.amountInput) return false
        if (amountInCents != other.amountInCents) return false
        if (isValidAmount != other.isValidAmount) return false
        if (isLoading != other.isLoading) return false
        if (isSubmitting != other.isSubmitting) return false
        if (error != other.error) return false
        val pdfData = this.pdfData
        val otherPdfData = other.pdfData
        // Two null arrays count as equal, but a null array never equals a non-null one.
        if (pdfData != null) {
            if (otherPdfData == null) return false
            if (!pdfData.contentEquals(otherPdfData)) return false
        } else if (otherPdfData != null) {
            return false
        }
        return showWireInstructions == other.showWireInstructions
    }

    override fun hashCode(): Int {
        var result = amountInput.hashCode()
        result = 31 * result + amountInCents.hashCode()
        result = 31 * result + isValidAmount.hashCode()
        result = 31 * result + isLoading.hashCode()
        result = 31 * result + isSubmitting.hashCode()
        result = 31 * result + (error?.hashCode() ?: 0)
        // contentHashCode keeps the hash consistent with the content-based equals, and a null
        // array adds 0.
        result = 31 * result + (pdfData?.contentHashCode() ?: 0)
        result = 31 * result + showWireInstructions.hashCode()
        return result
    }
}

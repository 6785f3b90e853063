package com.albedor.ui.addfunds.success

/**
 * One-time events from the add-funds success sheet: open the wire instructions PDF, or leave.
 */
sealed class AddFundsSuccessEvent {
    /**
     * ByteArray equality is by reference, so equals and hashCode compare the bytes instead.
     */
    data class ShowPdfPreview(val pdfData: ByteArray) : AddFundsSuccessEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ShowPdfPreview) return false
            return pdfData.contentEquals(other.pdfData)
        }

        override fun hashCode(): Int = pdfData.contentHashCode()
    }

    data object NavigateToDashboard : AddFundsSuccessEvent()
}

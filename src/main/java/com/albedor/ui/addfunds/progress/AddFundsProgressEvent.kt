/*
 * One-shot commands for the UI to act on, under a sealed class so handlers can match them
 * exhaustively; the success case carries raw PDF bytes.
 */
package com.albedor.ui.addfunds.progress

sealed class AddFundsProgressEvent {
    data class NavigateToSuccess(
        val amountInCents: Long,
        val pdfData: ByteArray
    ) : AddFundsProgressEvent() {
        /**
         * Compares pdfData by content, because the generated data-class equals would compare array
         * references and make two identical PDFs unequal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as NavigateToSuccess

            if (amountInCents != other.amountInCents) return false
            if (!pdfData.contentEquals(other.pdfData)) return false

            return true
        }

        /**
         * Combines amount and array content with the 31 multiplier, so events equal by equals also
         * hash alike.
         */
        override fun hashCode(): Int {
            var result = amountInCents.hashCode()
            result = 31 * result + pdfData.contentHashCode()
            return result
        }
    }

    data class ShowErrorDialog(
        val title: String,
        val message: String
    ) : AddFundsProgressEvent()

    data class ShareErrorText(val errorText: String) : AddFundsProgressEvent()

    data object NavigateBack : AddFundsProgressEvent()
}

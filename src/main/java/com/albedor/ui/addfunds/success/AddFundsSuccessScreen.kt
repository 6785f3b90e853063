/*
 * Holds the add-funds success screen's data (the amount in cents, optional PDF bytes and a
 * wire-instructions flag) and compares instances by the bytes' contents, not by array reference.
 */
package com.albedor.ui.addfunds.success

data class AddFundsSuccessScreen(
    val amountInCents: Long = 0L,
    val pdfData: ByteArray? = null,
    var showWireInstructions: Boolean = false,
) {
    // Custom equals/hashCode needed because a data class compares ByteArray by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AddFundsSuccessScreen) return false
        // Two null pdfData values count as equal, while a null and a non-null array do not.
        return amountInCents == other.amountInCents && 
               pdfData.contentEquals(other.pdfData) && 
               showWireInstructions == other.showWireInstructions
    }
    
    override fun hashCode(): Int {
        var result = amountInCents.hashCode()
        result = 31 * result + (pdfData?.contentHashCode() ?: 0)
        result = 31 * result + showWireInstructions.hashCode()
        return result
    }
}

/*
 * Drives the add-funds success screen. The first state takes the amount from the constructor and
 * the PDF bytes from PdfDataHolder. reduce then routes each intent to a handler that either sends
 * a one-time event or changes the wire-instructions flag.
 */
package com.albedor.ui.addfunds.success

import com.albedor.ui.addfunds.PdfDataHolder
import com.albedor.ui.base.StateViewModel

class AddFundsSuccessViewModel(
    amountInCents: Long,
) : StateViewModel<AddFundsSuccessScreen, AddFundsSuccessIntent, AddFundsSuccessEvent>(
    initialState = AddFundsSuccessScreen(
        amountInCents = amountInCents,
        pdfData = PdfDataHolder.retrieve(), // Retrieve PDF data from holder
    ),
) {
    override fun reduce(intent: AddFundsSuccessIntent) {
        when (intent) {
            AddFundsSuccessIntent.ViewWireInstructions -> handleViewWireInstructions()
            AddFundsSuccessIntent.CloseWireInstructions -> handleCloseWireInstructions()
            AddFundsSuccessIntent.DoneClicked -> handleDoneClicked()
        }
    }

    private fun handleViewWireInstructions() {
        val pdfData = getCurrentState().pdfData
        // With no PDF bytes, ViewWireInstructions does nothing and no preview event is sent.
        if (pdfData != null) {
            // sendEvent emits the current data unchanged with the preview event attached, so
            // showWireInstructions keeps its value.
            sendEvent(AddFundsSuccessEvent.ShowPdfPreview(pdfData))
        }
    }

    private fun handleCloseWireInstructions() {
        updateState { it.copy(showWireInstructions = false) }
    }

    private fun handleDoneClicked() {
        sendEvent(AddFundsSuccessEvent.NavigateToDashboard)
    }

    /**
     * Get PDF data from the current state.
     * @return PDF ByteArray or null if not available
     */
    val pdfData: ByteArray?
        get() = getCurrentState().pdfData
}

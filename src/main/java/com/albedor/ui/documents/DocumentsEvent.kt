package com.albedor.ui.documents

import com.albedor.data.dto.DocumentDto

/**
 * One-off effects of the Documents screen; the PDF bytes travel with the event and are not kept in state.
 */
sealed class DocumentsEvent {
    class NavigateToPreview(val data: ByteArray, val fileName: String) : DocumentsEvent()
    class ShowShareSheet(val data: ByteArray, val fileName: String) : DocumentsEvent()
    class SaveToDownloads(val data: ByteArray, val fileName: String) : DocumentsEvent()
    data class ShowDownloadSuccess(val fileName: String) : DocumentsEvent()
    data class ShowError(val message: String) : DocumentsEvent()
    data class ShowActionSheet(val document: DocumentDto) : DocumentsEvent()
}

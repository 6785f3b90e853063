/*
 * Describes each user action on the Documents screen as a value: loading or refreshing the list,
 * choosing a filter or year, opening or closing one type's section, and previewing, sharing or
 * downloading a single document.
 */
package com.albedor.ui.documents

import com.albedor.data.dto.DocumentDto
import com.albedor.data.dto.DocumentFilter
import com.albedor.data.dto.DocumentType

/**
 * User actions on the Documents screen.
 */
sealed interface DocumentsIntent {
    data object LoadDocuments : DocumentsIntent
    data object RefreshDocuments : DocumentsIntent
    data class SelectFilter(val filter: DocumentFilter) : DocumentsIntent
    // 0 selects "All Years".
    data class SelectYear(val year: Int) : DocumentsIntent
    data class ToggleSection(val type: DocumentType) : DocumentsIntent
    data class PreviewDocument(val document: DocumentDto) : DocumentsIntent
    data class ShareDocument(val document: DocumentDto) : DocumentsIntent
    data class DownloadDocument(val document: DocumentDto) : DocumentsIntent
}

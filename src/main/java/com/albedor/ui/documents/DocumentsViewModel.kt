package com.albedor.ui.documents

import androidx.lifecycle.viewModelScope
import com.albedor.data.dto.DocumentDto
import com.albedor.data.dto.DocumentFilter
import com.albedor.data.dto.DocumentType
import com.albedor.data.repository.DocumentRepository
import com.albedor.ui.base.StateViewModel
import com.albedor.util.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Documents ViewModel
 *
 * Manages the state and business logic for the Documents screen.
 * Follows the MVI pattern with StateViewModel base class.
 *
 * ## Features
 * - Document filtering by type (All, Statements, K-1, Other)
 * - Year-based filtering for statements and K-1s
 * - Grouping by document type
 * - Expandable sections
 * - Document preview, sharing and download
 *
 * @property documentRepository Repository for document operations
 */
class DocumentsViewModel(
    private val documentRepository: DocumentRepository
) : StateViewModel<DocumentsScreen, DocumentsIntent, DocumentsEvent>(DocumentsScreen()) {

    companion object {
        private const val TAG = "DocumentsViewModel"
    }

    init {
        // Documents start loading as soon as the ViewModel is created, so the first fetch needs no
        // LoadDocuments intent.
        Logger.d(TAG, "🚀 DocumentsViewModel initialized")
        // Load documents when ViewModel is created
        loadDocuments()
    }

    /**
     * Handle incoming intents (user actions).
     */
    override fun reduce(intent: DocumentsIntent) {
        Logger.d(TAG, "📥 Intent received: ${intent::class.simpleName}")
        when (intent) {
            is DocumentsIntent.LoadDocuments -> loadDocuments()
            is DocumentsIntent.RefreshDocuments -> refreshDocuments()
            is DocumentsIntent.SelectFilter -> selectFilter(intent.filter)
            is DocumentsIntent.SelectYear -> selectYear(intent.year)
            is DocumentsIntent.ToggleSection -> toggleSection(intent.type)
            is DocumentsIntent.PreviewDocument -> previewDocument(intent.document)
            is DocumentsIntent.ShareDocument -> shareDocument(intent.document)
            is DocumentsIntent.DownloadDocument -> downloadDocument(intent.document)
        }
    }

    // MARK: - Filtering Logic (Pure Function)

    /**
     * Filter documents by DocumentFilter and optional year.
     *
     * @param documents List of documents to filter
     * @param filter Document filter type
     * @param yearFilter Year to filter by (0 = "All Years")
     * @return Filtered list of documents
     */
    fun filterDocuments(
        documents: List<DocumentDto>,
        filter: DocumentFilter,
        yearFilter: Int
    ): List<DocumentDto> {
        var filtered = documents

        // Filter by document type category
        filtered = when (filter) {
            // ALL passes the list through unchanged, including types that none of the other
            // branches name.
            DocumentFilter.ALL -> filtered
            DocumentFilter.STATEMENTS -> filtered.filter { it.type == "STATEMENT" }
            DocumentFilter.K1 -> filtered.filter { it.type == "YEARLY_K1" }
            DocumentFilter.OTHER -> filtered.filter {
                // Types other than these and the two above only ever appear under ALL.
                it.type == "DOCUSIGN" || it.type == "AGREEMENT" || it.type == "TAX"
            }
        }

        // Filter by year (only for statements and K-1)
        if (yearFilter != 0 && (filter == DocumentFilter.STATEMENTS || filter == DocumentFilter.K1)) {
            // A document with a null year never equals yearFilter, so a non-zero year keeps only
            // dated statements or K-1s. With ALL or OTHER the year is ignored even when it is not
            // 0.
            filtered = filtered.filter { it.year == yearFilter }
        }

        return filtered
    }

    // MARK: - Intent Handlers

    /**
     * Load documents from repository.
     */
    private fun loadDocuments(isRefresh: Boolean = false) {
        viewModelScope.launch {
            try {
                Logger.d(TAG, "========================================")
                Logger.d(TAG, "📂 loadDocuments() called (isRefresh=$isRefresh)")

                // Update loading state
                updateState {
                    // A refresh sets only isRefreshing, not isLoading. Both flags are cleared on
                    // success and on failure.
                    if (isRefresh) {
                        copy(isRefreshing = true)
                    } else {
                        copy(isLoading = true)
                    }
                }

                // Fetch all documents
                Logger.d(TAG, "Calling repository to fetch documents...")
                // Always fetches ALL, whatever filter is selected. `documents` must keep this full
                // list, because selectFilter and selectYear re-filter from it instead of fetching
                // again.
                val allDocuments = documentRepository.getDocuments(DocumentFilter.ALL)
                // Years come from every document, not only the filtered ones. For example, years
                // 2023, 2024, 2023 and one null give [2024, 2023].
                Logger.d(TAG, "Repository returned ${allDocuments.size} documents")

                // Extract available years
                val years = allDocuments
                    .mapNotNull { it.year }
                    .distinct()
                    .sortedDescending()
                // The selected filter and year are read after the fetch returns, so a selection
                // made while it was running is applied to the new list.
                Logger.d(TAG, "Extracted years: $years")

                // Filter by current filter and year
                val filteredDocuments = filterDocuments(
                    documents = allDocuments,
                    filter = currentState.selectedFilter,
                    yearFilter = currentState.selectedYear
                )
                Logger.d(TAG, "After filtering: ${filteredDocuments.size} documents")

                // Group by type
                val grouped = filteredDocuments.groupBy { it.documentType }
                Logger.d(TAG, "Grouped into ${grouped.size} sections:")
                grouped.forEach { (type, docs) ->
                    Logger.d(TAG, "  - ${type.displayName}: ${docs.size} documents")
                }

                // Expand all sections by default
                val expandedSections = grouped.keys.toSet()

                // Update state with loaded documents
                Logger.d(TAG, "Updating state with documents...")
                // Expanded sections are reset to every group present, so sections the user
                // collapsed open again after each load or refresh.
                updateState {
                    copy(
                        documents = allDocuments,
                        availableYears = years,
                        groupedDocuments = grouped,
                        expandedSections = expandedSections,
                        isLoading = false,
                        isRefreshing = false,
                        error = null
                    )
                }

                Logger.d(TAG, "✅ State updated successfully")
                Logger.d(TAG, "========================================")

            } catch (error: Exception) {
                // Handle error
                Logger.e(TAG, "❌ Error loading documents", error)

                updateState {
                    copy(
                        isLoading = false,
                        isRefreshing = false,
                        error = "Failed to load documents: ${error.message}"
                    )
                }

                // The error is both kept in state and sent as a one-off event.
                sendEvent(DocumentsEvent.ShowError("Failed to load documents: ${error.message}"))
            }
        }
    }

    /**
     * Refresh documents.
     */
    private fun refreshDocuments() {
        // Reuses the full load. Only the refresh flag differs.
        loadDocuments(isRefresh = true)
    }

    /**
     * Select a document filter.
     *
     * @param filter Document filter to apply
     */
    private fun selectFilter(filter: DocumentFilter) {
        viewModelScope.launch {
            try {
                // Update selected filter and reset year filter
                updateState {
                    copy(
                        selectedFilter = filter,
                        selectedYear = 0,
                        isLoading = true
                    )
                }

                // Re-filter existing documents
                Logger.d(TAG, "Filtering documents by ${filter.displayName}")
                // Year 0 is passed directly to match the reset just stored. Unlike loadDocuments,
                // the available years below come from the filtered list, so the year choices
                // narrow to the chosen category.
                val filteredDocuments = filterDocuments(
                    documents = currentState.documents,
                    filter = filter,
                    yearFilter = 0
                )

                // Recompute available years
                val years = filteredDocuments
                    .mapNotNull { it.year }
                    .distinct()
                    .sortedDescending()

                // Group by type
                val grouped = filteredDocuments.groupBy { it.documentType }

                // Expand all sections by default
                val expandedSections = grouped.keys.toSet()

                // `documents` is not touched, so it stays the full list for later filters.
                updateState {
                    copy(
                        availableYears = years,
                        groupedDocuments = grouped,
                        expandedSections = expandedSections,
                        isLoading = false
                    )
                }

            } catch (error: Exception) {
                Logger.e(TAG, "Error filtering documents", error)
                // Only the loading flag is cleared. The filter and year already stored stay
                // selected.
                updateState { copy(isLoading = false) }
            }
        }
    }

    /**
     * Select a year filter.
     *
     * @param year Year to filter by (0 = "All Years")
     */
    private fun selectYear(year: Int) {
        viewModelScope.launch {
            try {
                updateState {
                    copy(
                        selectedYear = year,
                        isLoading = true
                    )
                }

                // Re-filter documents with new year
                Logger.d(TAG, "Filtering documents by year: ${if (year == 0) "All" else year}")
                // availableYears is left unchanged here, so picking a year keeps every other year
                // selectable.
                val filteredDocuments = filterDocuments(
                    documents = currentState.documents,
                    filter = currentState.selectedFilter,
                    yearFilter = year
                )

                // Group by type
                val grouped = filteredDocuments.groupBy { it.documentType }

                // Expand all sections by default
                val expandedSections = grouped.keys.toSet()

                updateState {
                    copy(
                        groupedDocuments = grouped,
                        expandedSections = expandedSections,
                        isLoading = false
                    )
                }

            } catch (error: Exception) {
                Logger.e(TAG, "Error filtering documents by year", error)
                updateState { copy(isLoading = false) }
            }
        }
    }

    /**
     * Toggle section expansion state.
     *
     * @param type Document type to toggle
     */
    private fun toggleSection(type: DocumentType) {
        updateState {
            // The set is copied so the state being replaced is never mutated.
            val expanded = expandedSections.toMutableSet()
            if (expanded.contains(type)) {
                expanded.remove(type)
            } else {
                expanded.add(type)
            }
            copy(expandedSections = expanded)
        }
    }

    /**
     * Preview document in-app.
     *
     * @param document Document to preview
     */
    private fun previewDocument(document: DocumentDto) {
        viewModelScope.launch {
            try {
                // Without a file-store id nothing can be downloaded, so an error event is sent and
                // no request is made.
                val fileStoreId = document.fileStore?.id
                if (fileStoreId == null) {
                    sendEvent(DocumentsEvent.ShowError("Document file not found"))
                    return@launch
                }

                Logger.d(TAG, "Loading document for preview: ${document.name}")
                // The download runs on Dispatchers.IO. The event is sent after returning to the
                // launching context.
                val data = withContext(Dispatchers.IO) {
                    documentRepository.downloadDocument(fileStoreId)
                }

                // ".pdf" is always appended to the name, whatever the document type.
                sendEvent(DocumentsEvent.NavigateToPreview(data, "${document.name}.pdf"))

            } catch (error: Exception) {
                Logger.e(TAG, "Error loading document for preview", error)
                sendEvent(DocumentsEvent.ShowError("Failed to load document: ${error.message}"))
            }
        }
    }

    /**
     * Share document (download and share).
     *
     * @param document Document to share
     */
    private fun shareDocument(document: DocumentDto) {
        viewModelScope.launch {
            try {
                // Same missing-file check as preview. It ends the coroutine before any download.
                val fileStoreId = document.fileStore?.id
                if (fileStoreId == null) {
                    sendEvent(DocumentsEvent.ShowError("Document file not found"))
                    return@launch
                }

                Logger.d(TAG, "Downloading document for sharing: ${document.name}")
                val data = withContext(Dispatchers.IO) {
                    documentRepository.downloadDocument(fileStoreId)
                }

                sendEvent(DocumentsEvent.ShowShareSheet(data, "${document.name}.pdf"))

            } catch (error: Exception) {
                Logger.e(TAG, "Error sharing document", error)
                sendEvent(DocumentsEvent.ShowError("Failed to share document: ${error.message}"))
            }
        }
    }

    /**
     * Download document and ask the UI to save it to downloads.
     *
     * @param document Document to download
     */
    private fun downloadDocument(document: DocumentDto) {
        viewModelScope.launch {
            try {
                // Same missing-file check as preview and share.
                val fileStoreId = document.fileStore?.id
                if (fileStoreId == null) {
                    sendEvent(DocumentsEvent.ShowError("Document file not found"))
                    return@launch
                }

                Logger.d(TAG, "Downloading document: ${document.name}")
                val data = withContext(Dispatchers.IO) {
                    documentRepository.downloadDocument(fileStoreId)
                }

                // Saving the file is left to the UI. This only supplies the bytes and the file
                // name.
                sendEvent(DocumentsEvent.SaveToDownloads(data, "${document.name}.pdf"))

            } catch (error: Exception) {
                Logger.e(TAG, "Error downloading document", error)
                sendEvent(DocumentsEvent.ShowError("Failed to download document: ${error.message}"))
            }
        }
    }
}

package com.albedor.ui.documents

import com.albedor.data.dto.DocumentDto
import com.albedor.data.dto.DocumentFilter
import com.albedor.data.dto.DocumentType

/**
 * State of the Documents screen: the full list, the chosen filter and year, and the grouped sections shown.
 */
data class DocumentsScreen(
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val selectedFilter: DocumentFilter = DocumentFilter.ALL,
    // 0 means "All Years".
    val selectedYear: Int = 0,
    val availableYears: List<Int> = emptyList(),
    val groupedDocuments: Map<DocumentType, List<DocumentDto>> = emptyMap(),
    val expandedSections: Set<DocumentType> = emptySet(),
    val error: String? = null,
    // Every fetched document, unfiltered; filters are applied from this list.
    val documents: List<DocumentDto> = emptyList()
)

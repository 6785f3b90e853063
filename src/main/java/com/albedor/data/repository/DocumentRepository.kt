/*
 * Loads document lists from ServerApi and downloads file contents, taking the query identifiers
 * from SecurePreferences on every call. With the ALL filter, getDocuments starts the statements,
 * K-1 and other requests concurrently inside one coroutineScope. Each request catches its own
 * exception and falls back to an empty list, so one failed type still lets the other two be
 * returned. The results are merged and sorted newest first, by dateDocument or else dateAdd. A
 * single-type filter makes one request and lets its exceptions reach the caller, and
 * downloadDocument logs any error and rethrows it.
 */
package com.albedor.data.repository

import com.albedor.data.api.ServerApi
import com.albedor.data.dto.DocumentDto
import com.albedor.data.dto.DocumentFilter
import com.albedor.data.local.SecurePreferences
import com.albedor.util.Logger
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Repository para gestionar documentos
 */
class DocumentRepository(
    private val api: ServerApi,
    private val securePreferences: SecurePreferences
) {

    /**
     * Log tag passed to every Logger call in this class, so all of this repository's output can be
     * filtered together.
     */
    companion object {
        private const val TAG = "DocumentRepository"
    }

    /**
     * Obtener documentos según filtro
     * Para "ALL": llama a los 3 endpoints individuales en paralelo
     * Para filtros específicos: llama solo al endpoint correspondiente
     */
    suspend fun getDocuments(filter: DocumentFilter, year: Int? = null): List<DocumentDto> = coroutineScope {
        Logger.d(TAG, "========================================")
        Logger.d(TAG, "📄 getDocuments() called")
        Logger.d(TAG, "Filter: ${filter.displayName}")
        Logger.d(TAG, "Year: ${year ?: "All"}")

        // Get personId and accountId from SecurePreferences
        val personId = securePreferences.getPersonId()
        // The active account id is stored as a string but the API takes an Int.
        val accountIdString = securePreferences.getActiveAccountId()
        // toIntOrNull yields null when the stored value is missing or not numeric, for example
        // "12a", and that null is passed unchanged as accountId to the statements and K-1
        // requests.
        val accountId = accountIdString?.toIntOrNull()

        Logger.d(TAG, "PersonId: $personId")
        Logger.d(TAG, "AccountId: $accountId")
        Logger.d(TAG, "========================================")

        // ALL fans out to three typed requests; every other filter maps to exactly one request in
        // the else branch.
        when (filter) {
            DocumentFilter.ALL -> {
                Logger.d(TAG, "Fetching ALL document types concurrently...")

                // Llamar a los 3 endpoints en paralelo
                val statementsDeferred = async {
                    // The catch turns any failure into an empty list, so the Deferred completes
                    // normally. An exception escaping an async child would cancel the whole
                    // coroutineScope, including the sibling requests.
                    try {
                        Logger.d(TAG, "🔄 Fetching STATEMENTS...")
                        // Statements are the only type queried with both year and accountId.
                        val response = api.getDocuments(
                            type = DocumentFilter.STATEMENTS.apiType,
                            year = year,
                            accountId = accountId
                        )
                        Logger.d(TAG, "✅ STATEMENTS fetched: ${response.data.size} documents")

                        // Log detallado para depurar
                        Logger.d(TAG, "📋 STATEMENTS Response Details:")
                        // Dumps every field of each returned document. The nullable fileStore,
                        // person and personAdd are read with ?., so a missing one is printed as
                        // null instead of throwing.
                        response.data.forEachIndexed { index, doc ->
                            Logger.d(TAG, "  [$index] Document:")
                            Logger.d(TAG, "    - ID: ${doc.id}")
                            Logger.d(TAG, "    - Name: ${doc.name}")
                            Logger.d(TAG, "    - Type: ${doc.type}")
                            Logger.d(TAG, "    - DocumentType: ${doc.documentType.displayName}")
                            Logger.d(TAG, "    - Date Document: ${doc.dateDocument}")
                            Logger.d(TAG, "    - Date Add: ${doc.dateAdd}")
                            Logger.d(TAG, "    - Year: ${doc.year}")
                            Logger.d(TAG, "    - Description: ${doc.description}")
                            Logger.d(TAG, "    - FileStore: ${doc.fileStore?.let { "id=${it.id}, name=${it.name}, size=${it.formattedSize}, mime=${it.mime}" } ?: "null"}")
                            Logger.d(TAG, "    - Person: ${doc.person?.fullName}")
                            Logger.d(TAG, "    - Person Add: ${doc.personAdd?.fullName}")
                        }

                        // The last expression of the try is the value the Deferred resolves to.
                        response.data
                    } catch (e: Exception) {
                        Logger.e(TAG, "❌ Error fetching STATEMENTS", e)
                        emptyList()
                    }
                }

                // The K-1 request sends accountId but no year, so a year chosen by the caller does
                // not narrow K-1 results.
                val k1Deferred = async {
                    try {
                        Logger.d(TAG, "🔄 Fetching K-1...")
                        val response = api.getDocuments(
                            type = DocumentFilter.K1.apiType,
                            accountId = accountId
                        )
                        Logger.d(TAG, "✅ K-1 fetched: ${response.data.size} documents")

                        // Log detallado para depurar
                        Logger.d(TAG, "📋 K-1 Response Details:")
                        response.data.forEachIndexed { index, doc ->
                            Logger.d(TAG, "  [$index] Document:")
                            Logger.d(TAG, "    - ID: ${doc.id}")
                            Logger.d(TAG, "    - Name: ${doc.name}")
                            Logger.d(TAG, "    - Type: ${doc.type}")
                            Logger.d(TAG, "    - DocumentType: ${doc.documentType.displayName}")
                            Logger.d(TAG, "    - Date Document: ${doc.dateDocument}")
                            Logger.d(TAG, "    - Date Add: ${doc.dateAdd}")
                            Logger.d(TAG, "    - Year: ${doc.year}")
                            Logger.d(TAG, "    - Description: ${doc.description}")
                            Logger.d(TAG, "    - FileStore: ${doc.fileStore?.let { "id=${it.id}, name=${it.name}, size=${it.formattedSize}, mime=${it.mime}" } ?: "null"}")
                            Logger.d(TAG, "    - Person: ${doc.person?.fullName}")
                            Logger.d(TAG, "    - Person Add: ${doc.personAdd?.fullName}")
                        }

                        response.data
                    } catch (e: Exception) {
                        Logger.e(TAG, "❌ Error fetching K-1", e)
                        emptyList()
                    }
                }

                // OTHER is queried by personId rather than accountId, and with no year.
                val otherDeferred = async {
                    try {
                        Logger.d(TAG, "🔄 Fetching OTHER...")
                        val response = api.getDocuments(
                            type = DocumentFilter.OTHER.apiType,
                            personId = personId
                        )
                        Logger.d(TAG, "✅ OTHER fetched: ${response.data.size} documents")

                        // Log detallado para depurar
                        Logger.d(TAG, "📋 OTHER Response Details:")
                        response.data.forEachIndexed { index, doc ->
                            Logger.d(TAG, "  [$index] Document:")
                            Logger.d(TAG, "    - ID: ${doc.id}")
                            Logger.d(TAG, "    - Name: ${doc.name}")
                            Logger.d(TAG, "    - Type: ${doc.type}")
                            Logger.d(TAG, "    - DocumentType: ${doc.documentType.displayName}")
                            Logger.d(TAG, "    - Date Document: ${doc.dateDocument}")
                            Logger.d(TAG, "    - Date Add: ${doc.dateAdd}")
                            Logger.d(TAG, "    - Year: ${doc.year}")
                            Logger.d(TAG, "    - Description: ${doc.description}")
                            Logger.d(TAG, "    - FileStore: ${doc.fileStore?.let { "id=${it.id}, name=${it.name}, size=${it.formattedSize}, mime=${it.mime}" } ?: "null"}")
                            Logger.d(TAG, "    - Person: ${doc.person?.fullName}")
                            Logger.d(TAG, "    - Person Add: ${doc.personAdd?.fullName}")
                        }

                        response.data
                    } catch (e: Exception) {
                        Logger.e(TAG, "❌ Error fetching OTHER", e)
                        emptyList()
                    }
                }

                // Esperar resultados de todos los endpoints
                val statements = statementsDeferred.await()
                // All three requests are already running, so awaiting them one after another does
                // not serialize them. The total wait is roughly that of the slowest request.
                val k1 = k1Deferred.await()
                val other = otherDeferred.await()

                // For example, 4 statements, 1 K-1 and 0 other documents log a total of 5, where a
                // failed request counts as 0.
                Logger.d(TAG, "📊 Total documents fetched: ${statements.size + k1.size + other.size}")
                Logger.d(TAG, "  - Statements: ${statements.size}")
                Logger.d(TAG, "  - K-1: ${k1.size}")
                Logger.d(TAG, "  - Other: ${other.size}")

                // Combinar y ordenar por fecha (más reciente primero)
                val combined = (statements + k1 + other).sortedByDescending {
                    it.dateDocument ?: it.dateAdd
                }

                Logger.d(TAG, "✅ Documents sorted and ready to return")
                // return@coroutineScope exits the coroutineScope lambda, making combined the
                // result of getDocuments.
                return@coroutineScope combined
            }

            else -> {
                Logger.d(TAG, "Fetching specific filter: ${filter.displayName}")

                // The inner when repeats the filter dispatch because the outer else covers every
                // non-ALL value. Any value not listed here reaches the throw, and that
                // IllegalArgumentException leaves getDocuments uncaught.
                val response = when (filter) {
                    DocumentFilter.STATEMENTS -> {
                        Logger.d(TAG, "🔄 Fetching STATEMENTS with year=$year, accountId=$accountId")
                        // Unlike the ALL branch, these calls have no try/catch, so a network or
                        // parsing failure propagates to the caller instead of yielding an empty
                        // list.
                        api.getDocuments(
                            type = filter.apiType,
                            year = year,
                            accountId = accountId
                        )
                    }
                    DocumentFilter.K1 -> {
                        Logger.d(TAG, "🔄 Fetching K-1 with accountId=$accountId")
                        api.getDocuments(
                            type = filter.apiType,
                            accountId = accountId
                        )
                    }
                    DocumentFilter.OTHER -> {
                        Logger.d(TAG, "🔄 Fetching OTHER with personId=$personId")
                        api.getDocuments(
                            type = filter.apiType,
                            personId = personId
                        )
                    }
                    else -> throw IllegalArgumentException("Invalid filter: $filter")
                }

                // Logged before sorting, so the count matches what the server returned.
                Logger.d(TAG, "✅ ${filter.displayName} fetched: ${response.data.size} documents")

                // Log detallado para depurar
                Logger.d(TAG, "📋 ${filter.displayName} Response Details:")
                response.data.forEachIndexed { index, doc ->
                    Logger.d(TAG, "  [$index] Document:")
                    Logger.d(TAG, "    - ID: ${doc.id}")
                    Logger.d(TAG, "    - Name: ${doc.name}")
                    Logger.d(TAG, "    - Type: ${doc.type}")
                    Logger.d(TAG, "    - DocumentType: ${doc.documentType.displayName}")
                    Logger.d(TAG, "    - Date Document: ${doc.dateDocument}")
                    Logger.d(TAG, "    - Date Add: ${doc.dateAdd}")
                    Logger.d(TAG, "    - Year: ${doc.year}")
                    Logger.d(TAG, "    - Description: ${doc.description}")
                    Logger.d(TAG, "    - FileStore: ${doc.fileStore?.let { "id=${it.id}, name=${it.name}, size=${it.formattedSize}, mime=${it.mime}" } ?: "null"}")
                    Logger.d(TAG, "    - Person: ${doc.person?.fullName}")
                    Logger.d(TAG, "    - Person Add: ${doc.personAdd?.fullName}")
                }

                // Ordenar por fecha (más reciente primero)
                return@coroutineScope response.data.sortedByDescending {
                    it.dateDocument ?: it.dateAdd
                }
            }
        }
    }

    /**
     * Descargar un documento por su fileId
     * @param fileId ID del archivo a descargar
     * @return ByteArray con el contenido del archivo
     */
    suspend fun downloadDocument(fileId: String): ByteArray {
        Logger.d(TAG, "📥 downloadDocument() called for fileId: $fileId")
        // The try/catch exists only to log the failing fileId; the same exception is rethrown, so
        // callers still see the original error type.
        return try {
            val response = api.downloadDocument(fileId)
            // bytes() turns the response body into the returned ByteArray, whose size is logged
            // next.
            val bytes = response.bytes()
            Logger.d(TAG, "✅ Document downloaded successfully: ${bytes.size} bytes")
            bytes
        } catch (e: Exception) {
            Logger.e(TAG, "❌ Error downloading document: $fileId", e)
            throw e
        }
    }
}

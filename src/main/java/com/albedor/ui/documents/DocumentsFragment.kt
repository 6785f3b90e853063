/*
 * Shows the user's documents as a grouped, collapsible list and turns every user action into a
 * DocumentsIntent sent to DocumentsViewModel. Chip taps, swipe-to-refresh, section toggles and
 * action-sheet choices go to viewModel.handleIntent. renderState then redraws the loading
 * indicators, chips and list from the resulting DocumentsScreen. One-off DocumentsEvent values
 * arrive through handleEvent and carry the PDF bytes to preview in a dialog, share through a cache
 * file and FileProvider, or write into the shared Downloads collection. The view binding exists
 * only between onCreateView and onDestroyView.
 */
package com.albedor.ui.documents

import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.chip.Chip
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.albedor.R
import com.albedor.data.dto.DocumentDto
import com.albedor.data.dto.DocumentFilter
import com.albedor.databinding.FragmentDocumentsBinding
import com.albedor.extension.performHapticClick
import com.albedor.ui.base.BaseFragment
import com.albedor.util.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Fragment for displaying and managing documents
 */
class DocumentsFragment : BaseFragment<DocumentsScreen, DocumentsIntent, DocumentsEvent>() {

    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter throws a
     * NullPointerException if it is used outside that window.
     */
    private var _binding: FragmentDocumentsBinding? = null
    private val binding get() = _binding!!

    /**
     * Obtained through Koin's viewModel() delegate, so it is scoped to this fragment and survives
     * configuration changes.
     */
    override val viewModel: DocumentsViewModel by viewModel()

    /**
     * Created in setupViews; renderState calls submitList on it, so renderState must not run
     * before onViewCreated, or the lateinit access throws.
     */
    private lateinit var documentsAdapter: DocumentsAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root view
        // itself.
        _binding = FragmentDocumentsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Logger.d(TAG, "📱 DocumentsFragment.onViewCreated()")

        // The adapter must exist before any state is rendered into it, so setupViews runs first.
        setupViews()
        setupListeners()
    }

    /**
     * Document taps open the action sheet directly in the fragment, while section toggles go to
     * the view model, whose expandedSections come back in the next state.
     */
    private fun setupViews() {
        // Setup RecyclerView with grouped adapter
        documentsAdapter = DocumentsAdapter(
            onDocumentClick = { document ->
                showDocumentActionSheet(document)
            },
            onSectionToggle = { documentType ->
                viewModel.handleIntent(DocumentsIntent.ToggleSection(documentType))
            }
        )
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = documentsAdapter
        }
    }

    private fun setupListeners() {
        // The swipe spinner is stopped only when a later state arrives with isRefreshing false.
        binding.swipeRefresh.setOnRefreshListener {
            viewModel.handleIntent(DocumentsIntent.RefreshDocuments)
        }
    }

    /**
     * Every call rebuilds both chip groups from scratch and resubmits the full list, so the shown
     * UI always matches the latest state.
     */
    override fun renderState(state: DocumentsScreen) {
        Logger.d(TAG, "========================================")
        Logger.d(TAG, "🎨 renderState() called")
        Logger.d(TAG, "isLoading: ${state.isLoading}")
        Logger.d(TAG, "isRefreshing: ${state.isRefreshing}")
        Logger.d(TAG, "selectedFilter: ${state.selectedFilter.displayName}")
        // A selectedYear of 0 means all years, the same value the All Years chip sends.
        Logger.d(TAG, "selectedYear: ${if (state.selectedYear == 0) "All" else state.selectedYear}")
        Logger.d(TAG, "availableYears: ${state.availableYears}")
        Logger.d(TAG, "groupedDocuments size: ${state.groupedDocuments.size}")
        Logger.d(TAG, "expandedSections: ${state.expandedSections.map { it.displayName }}")
        Logger.d(TAG, "error: ${state.error}")

        // Loading indicators
        binding.swipeRefresh.isRefreshing = state.isRefreshing
        // A refresh already shows the swipe spinner, so the centre progress bar appears only for
        // other loads; for example, isLoading true with isRefreshing true shows only the swipe
        // indicator.
        binding.progressBar.visibility = if (state.isLoading && !state.isRefreshing) View.VISIBLE else View.GONE

        // Setup filter chips
        setupFilterChips(state)

        // Show year scrollview only for Statements and K-1
        val showYearFilter = state.selectedFilter == DocumentFilter.STATEMENTS ||
            state.selectedFilter == DocumentFilter.K1
        // The year row stays hidden when there are no years, even for Statements or K-1, although
        // its chips are still rebuilt below.
        binding.yearScrollView.visibility = if (showYearFilter && state.availableYears.isNotEmpty()) View.VISIBLE else View.GONE

        // Setup year chips only when needed
        if (showYearFilter) {
            setupYearChips(state)
        }

        // Document list
        if (state.groupedDocuments.isEmpty() && !state.isLoading) {
            Logger.d(TAG, "📭 Showing empty state")
            binding.emptyStateContainer.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
            // The branches are checked in order, and an error wins over the filter. For example,
            // an error with the STATEMENTS filter shows the loading-error text, not the
            // empty-filter text.
            binding.emptyStateText.text = when {
                state.error != null -> getString(R.string.documents_error_loading)
                state.selectedFilter != DocumentFilter.ALL -> getString(R.string.documents_empty_filter)
                else -> getString(R.string.documents_empty)
            }
        } else {
            Logger.d(TAG, "📄 Showing documents list")
            binding.emptyStateContainer.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
            // The expanded sections are passed with the groups so the adapter can decide which
            // sections show their documents.
            documentsAdapter.submitList(state.groupedDocuments, state.expandedSections)
        }

        // Log error if any
        if (state.error != null && !state.isLoading) {
            Logger.e(TAG, "❌ Error state: ${state.error}")
        }
        Logger.d(TAG, "========================================")
    }

    override fun handleEvent(event: DocumentsEvent) {
        when (event) {
            is DocumentsEvent.NavigateToPreview -> {
                previewDocument(event.data, event.fileName)
            }
            is DocumentsEvent.ShowShareSheet -> {
                shareDocument(event.data, event.fileName)
            }
            is DocumentsEvent.SaveToDownloads -> {
                saveToDownloads(event.data, event.fileName)
            }
            is DocumentsEvent.ShowDownloadSuccess -> {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.documents_download_success, event.fileName),
                    Toast.LENGTH_SHORT
                ).show()
            }
            is DocumentsEvent.ShowError -> {
                showError(event.message)
            }
            is DocumentsEvent.ShowActionSheet -> {
                showDocumentActionSheet(event.document)
            }
        }
    }

    // ==================== Filter Chips ====================

    private fun setupFilterChips(state: DocumentsScreen) {
        // Old chips are removed before new ones are added, so repeated renders do not stack
        // duplicates; one chip is added for each DocumentFilter value in declaration order.
        binding.filterChipGroup.removeAllViews()

        DocumentFilter.values().forEach { filter ->
            val chip = layoutInflater.inflate(
                R.layout.item_filter_chip,
                binding.filterChipGroup,
                false
            ) as Chip

            chip.text = filter.displayName
            // The checked state comes only from the state; a tap sends an intent, and the
            // re-render that follows moves the check mark.
            chip.isChecked = state.selectedFilter == filter

            chip.setOnClickListener {
                it.performHapticClick()
                viewModel.handleIntent(DocumentsIntent.SelectFilter(filter))
            }

            binding.filterChipGroup.addView(chip)
        }
    }

    private fun setupYearChips(state: DocumentsScreen) {
        binding.yearChipGroup.removeAllViews()

        // "All Years" chip first
        val allChip = layoutInflater.inflate(R.layout.item_filter_chip, binding.yearChipGroup, false) as Chip
        allChip.text = getString(R.string.documents_all_years)
        // The All Years chip is always first and is checked for the 0 sentinel.
        allChip.isChecked = state.selectedYear == 0
        allChip.setOnClickListener {
            it.performHapticClick()
            viewModel.handleIntent(DocumentsIntent.SelectYear(0))
        }
        binding.yearChipGroup.addView(allChip)

        // Year chips
        state.availableYears.forEach { year ->
            val chip = layoutInflater.inflate(R.layout.item_filter_chip, binding.yearChipGroup, false) as Chip
            chip.text = year.toString()
            chip.isChecked = state.selectedYear == year
            chip.setOnClickListener {
                it.performHapticClick()
                viewModel.handleIntent(DocumentsIntent.SelectYear(year))
            }
            binding.yearChipGroup.addView(chip)
        }
    }

    // ==================== Action Sheet ====================

    private fun showDocumentActionSheet(document: DocumentDto) {
        // The order of these labels must match the indices 0, 1 and 2 handled in the click
        // listener below.
        val options = arrayOf(
            getString(R.string.documents_action_preview),
            getString(R.string.documents_action_share),
            getString(R.string.documents_action_download)
        )

        MaterialAlertDialogBuilder(requireContext())
            .setTitle(document.name)
            .setItems(options) { _, which ->
                when (which) {
                    0 -> viewModel.handleIntent(DocumentsIntent.PreviewDocument(document))
                    1 -> viewModel.handleIntent(DocumentsIntent.ShareDocument(document))
                    2 -> viewModel.handleIntent(DocumentsIntent.DownloadDocument(document))
                }
            }
            .show()
    }

    // ==================== Document Actions ====================

    private fun previewDocument(data: ByteArray, fileName: String) {
        try {
            Logger.d(TAG, "previewDocument() called for: $fileName, data size: ${data.size} bytes")

            // Show PDF preview dialog
            val dialog = PdfPreviewDialog.newInstance(data, fileName)
            dialog.show(childFragmentManager, "pdf_preview")

            Logger.d(TAG, "PdfPreviewDialog shown for: $fileName")
        } catch (e: Exception) {
            Logger.e(TAG, "Error previewing document: $fileName", e)
            showError(getString(R.string.documents_error_preview))
        }
    }

    private fun shareDocument(data: ByteArray, fileName: String) {
        try {
            // The file is written to the cache directory under the event's fileName, and
            // FileOutputStream truncates any earlier file with the same name.
            val file = File(requireContext().cacheDir, fileName)
            FileOutputStream(file).use { it.write(data) }

            // The authority is the package name plus ".fileprovider"; getUriForFile throws
            // IllegalArgumentException if no provider with that authority covers the cache
            // directory, and the catch below reports that.
            val uri = FileProvider.getUriForFile(
                requireContext(),
                "${requireContext().packageName}.fileprovider",
                file
            )

            val intent = Intent(Intent.ACTION_SEND).apply {
                // The MIME type is always PDF, whatever the file name says.
                type = "application/pdf"
                putExtra(Intent.EXTRA_STREAM, uri)
                // This grants the receiving app read access to the content URI, which it could not
                // open otherwise.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            startActivity(Intent.createChooser(intent, getString(R.string.documents_share_title)))
        } catch (e: Exception) {
            Logger.e(TAG, "Error sharing document", e)
            showError(getString(R.string.documents_error_share))
        }
    }

    private fun saveToDownloads(data: ByteArray, fileName: String) {
        try {
            val resolver = requireContext().contentResolver
            // MediaStore.Downloads and RELATIVE_PATH are available from API 29.
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf")
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
            }

            // If insert returns null, the let block is skipped, and neither the toast nor an error
            // dialog appears.
            val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)
            uri?.let {
                try {
                    (resolver.openOutputStream(it) ?: throw IOException("Cannot open $it")).use { output ->
                        output.write(data)
                    }
                } catch (e: Exception) {
                    // The entry inserted above is removed, so no empty file stays in Downloads.
                    resolver.delete(it, null, null)
                    // The rethrow sends the failure to the outer catch, which logs it and shows
                    // the download error with the exception message.
                    throw e
                }
                // This toast is shown only after a successful write, separately from the
                // ShowDownloadSuccess event toast.
                Toast.makeText(
                    requireContext(),
                    "Downloaded to Downloads folder",
                    Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: Exception) {
            Logger.e(TAG, "Error saving to downloads", e)
            showError("Failed to download: ${e.message}")
        }
    }

    // ==================== Helpers ====================

    private fun showError(message: String) {
        // The OK button has a null listener, so it only dismisses the dialog.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.error)
            .setMessage(message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This releases the view hierarchy, because the fragment can outlive its views while it is
        // on the back stack.
        _binding = null
    }

    companion object {
        private const val TAG = "DocumentsFragment"
    }
}

/*
 * Shows PDF bytes passed in the fragment arguments as a bottom sheet that opens fully expanded,
 * rendering every page to a bitmap and listing the pages in a RecyclerView. The bytes go from
 * newInstance through the argument bundle into onCreate. loadPdf then has renderPdfPages write
 * them to a cache temp file on an IO thread, open that file with PdfRenderer and render each page,
 * and hands the bitmaps to the page adapter on the main thread. The renderer, its descriptor and
 * the temp file stay in fields so that a retry and onDestroyView can release them. Share and
 * download write the same bytes again under the given file name, after fileInDirectory has checked
 * that the name stays inside the target directory.
 */
package com.albedor.ui.documents

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.albedor.R
import com.albedor.databinding.DialogPdfPreviewBinding
import com.albedor.util.Logger

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Bottom sheet for previewing PDF documents, opened fully expanded.
 * Renders PDF pages from the supplied bytes using Android's PdfRenderer.
 */
class PdfPreviewDialog : BottomSheetDialogFragment() {

    companion object {
        private const val TAG = "PdfPreviewDialog"
        private const val ARG_PDF_DATA = "pdf_data"
        private const val ARG_FILE_NAME = "file_name"

        /**
         * The bytes and name travel in the arguments Bundle, so the fragment system restores them
         * if the fragment is recreated; the whole PDF is stored there.
         */
        fun newInstance(pdfData: ByteArray, fileName: String): PdfPreviewDialog {
            return PdfPreviewDialog().apply {
                arguments = Bundle().apply {
                    putByteArray(ARG_PDF_DATA, pdfData)
                    putString(ARG_FILE_NAME, fileName)
                }
            }
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws, which is why showError checks _binding directly.
     */
    private var _binding: DialogPdfPreviewBinding? = null
    private val binding get() = _binding!!

    private lateinit var pdfData: ByteArray
    private lateinit var fileName: String
    private lateinit var pdfAdapter: PdfPageAdapter
    /**
     * These hold the renderer, descriptor and temp file of the latest load, so that the next
     * renderPdfPages and onDestroyView can close or delete them.
     */
    private var pdfRenderer: PdfRenderer? = null
    private var fileDescriptor: ParcelFileDescriptor? = null
    private var pdfFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to an empty array and a default name instead of failing
        // here.
        pdfData = arguments?.getByteArray(ARG_PDF_DATA) ?: byteArrayOf()
        fileName = arguments?.getString(ARG_FILE_NAME) ?: "document.pdf"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener {
            // The sheet container is looked up in the show listener because the dialog's views
            // exist only once it is shown.
            val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(it)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // With skipCollapsed, dragging the sheet down dismisses it instead of stopping at
                // the peek height.
                behavior.skipCollapsed = true
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogPdfPreviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupViews must come first: loadPdf's coroutine submits to pdfAdapter, a lateinit that
        // setupViews assigns.
        setupViews()
        loadPdf()
    }

    private fun setupViews() {
        binding.apply {
            tvDocumentTitle.text = fileName

            btnClose.setOnClickListener {
                dismiss()
            }

            btnShare.setOnClickListener {
                shareDocument()
            }

            btnDownload.setOnClickListener {
                downloadDocument()
            }

            // A retry runs the whole load again, rendering every page from scratch.
            btnRetry.setOnClickListener {
                loadPdf()
            }

            // Setup RecyclerView with adapter
            pdfAdapter = PdfPageAdapter()
            pdfRecyclerView.layoutManager = LinearLayoutManager(requireContext())
            pdfRecyclerView.adapter = pdfAdapter
        }
    }

    private fun loadPdf() {
        Logger.d(TAG, "loadPdf() called for: $fileName")
        // The visibilities are reset so that a retry from the error state hides the error
        // container again.
        binding.progressBar.visibility = View.VISIBLE
        binding.errorContainer.visibility = View.GONE
        binding.pdfRecyclerView.visibility = View.VISIBLE

        lifecycleScope.launch {
            try {
                Logger.d(TAG, "Starting PDF rendering for: $fileName")

                // Pages render off the main thread; the coroutine resumes on the main thread
                // before touching the adapter and views.
                val pages = withContext(Dispatchers.IO) {
                    renderPdfPages()
                }

                Logger.d(TAG, "PDF rendered successfully. Pages: ${pages.size}")

                // A document with zero pages is treated as a failure; only a non-empty result
                // hides the spinner.
                if (pages.isNotEmpty()) {
                    pdfAdapter.submitPages(pages)
                    binding.progressBar.visibility = View.GONE
                    Logger.d(TAG, "PDF pages submitted to adapter for: $fileName")
                } else {
                    Logger.e(TAG, "No pages rendered for: $fileName")
                    showError()
                }
            } catch (e: CancellationException) {
                // Closing the sheet cancels this scope while the pages render; that is no error,
                // and the view is gone.
                throw e
            } catch (e: Exception) {
                Logger.e(TAG, "Error loading PDF: $fileName", e)
                showError()
            } catch (e: OutOfMemoryError) {
                // Every page is held as a bitmap at twice its size, so a long document can use up
                // the memory; the pages rendered so far are dropped and the error view is shown.
                Logger.e(TAG, "Out of memory rendering PDF: $fileName", e)
                showError()
            }
        }
    }

    /**
     * This runs on Dispatchers.IO. If the fragment is detached, requireContext throws, and loadPdf
     * has no view left to show the error in.
     */
    private fun renderPdfPages(): List<Bitmap> {
        // Bitmaps collect here; if any page throws, the list is discarded along with those already
        // rendered.
        val pages = mutableListOf<Bitmap>()

        try {
            Logger.d(TAG, "Writing PDF data to temp file. Size: ${pdfData.size} bytes")
            // Create new temp file from pdf bytes
            val cacheDir = requireContext().cacheDir
            val timestamp = System.currentTimeMillis()
            // The name comes from the current time in milliseconds, so each load gets its own temp
            // file, apart from the copies shareDocument writes under the document's name.
            val tempFile = File(cacheDir, "temp_$timestamp.pdf")
            // A retry first releases the descriptor and temp file that the failed load left.
            fileDescriptor?.close()
            pdfFile?.delete()
            pdfFile = tempFile

            // Write pdf byte to temp file
            FileOutputStream(tempFile).use { outputStream ->
                outputStream.write(pdfData)
            }
            Logger.d(TAG, "PDF temp file created: ${tempFile.absolutePath}")

            // Open file using pdf renderer
            fileDescriptor = ParcelFileDescriptor.open(
                tempFile,
                ParcelFileDescriptor.MODE_READ_ONLY
            )

            // PdfRenderer needs a seekable file descriptor, which is why the bytes go through a
            // temp file rather than a stream.
            pdfRenderer = PdfRenderer(fileDescriptor!!)
            val renderer = pdfRenderer!!
            Logger.d(TAG, "PdfRenderer opened. Page count: ${renderer.pageCount}")

            // Pages are opened one at a time, and each is closed before the next is opened, since
            // PdfRenderer allows only one open page at a time.
            for (index in 0 until renderer.pageCount) {
                Logger.d(TAG, "Rendering page ${index + 1}/${renderer.pageCount}")
                val page = renderer.openPage(index)

                // Create bitmap with page dimensions
                // Scale up for better quality
                val scale = 2f
                // Page sizes are in points; an A4 page of 595x842 becomes 1190x1684, which at 4
                // bytes per ARGB_8888 pixel is about 8 MB per page.
                val width = (page.width * scale).toInt()
                val height = (page.height * scale).toInt()

                Logger.d(TAG, "Page $index dimensions: ${page.width}x${page.height}, scaled: ${width}x$height")

                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

                // Fill with white background
                val canvas = Canvas(bitmap)
                // The renderer draws only the page content, so without this fill, blank areas of
                // the page would stay transparent.
                canvas.drawColor(Color.WHITE)

                // Render page content into bitmap
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                // The bitmap is kept for the adapter and not recycled here; page.close releases
                // only the renderer's page.
                pages.add(bitmap)
                page.close()
                Logger.d(TAG, "Page $index rendered successfully")
            }

            Logger.d(TAG, "All ${pages.size} pages rendered successfully")

        } catch (e: Exception) {
            Logger.e(TAG, "Error rendering PDF pages for $fileName", e)
            // The failure is rethrown after logging so loadPdf's catch shows the error view; the
            // renderer and file stay in the fields for later cleanup.
            throw e
        }

        return pages
    }


    /**
     * Serves both the empty-document case and thrown exceptions.
     */
    private fun showError() {
        // Rendering that fails after the sheet was closed (onDestroyView closes the renderer under
        // it) has no view left to show the error in.
        if (_binding == null) return
        binding.progressBar.visibility = View.GONE
        binding.pdfRecyclerView.visibility = View.GONE
        binding.errorContainer.visibility = View.VISIBLE
    }

    private fun shareDocument() {
        try {
            // Save PDF to cache dir
            val cacheDir = requireContext().cacheDir
            // The copy carries the document's own name so the receiving app sees it; each share
            // overwrites it.
            val file = fileInDirectory(cacheDir, fileName)
            FileOutputStream(file).use { it.write(pdfData) }

            // Get URI from FileProvider
            val uri = FileProvider.getUriForFile(
                requireContext(),
                "${requireContext().packageName}.fileprovider",
                file
            )

            // Create share intent
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                // The read grant gives the receiving app temporary access to the content URI
                // without the file being public.
                type = "application/pdf"
                putExtra(Intent.EXTRA_STREAM, uri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            startActivity(Intent.createChooser(shareIntent, getString(R.string.documents_share_title)))
        } catch (e: Exception) {
            // Failures are only logged; the user gets no message, unlike downloadDocument.
            Logger.e(TAG, "Error sharing document", e)
        }
    }

    private fun downloadDocument() {
        try {
            // Save PDF to downloads folder
            val downloadsDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS
            )
            // This writes straight into the public Downloads directory, and a file with the same
            // name is overwritten.
            val file = fileInDirectory(downloadsDir, fileName)
            FileOutputStream(file).use { it.write(pdfData) }

            Logger.d(TAG, "Document downloaded successfully to: ${file.absolutePath}")
            Toast.makeText(
                requireContext(),
                "Downloaded to: ${file.name}",
                Toast.LENGTH_LONG
            ).show()
            // The sheet closes only after a successful write; on failure it stays open with a
            // short toast.
            dismiss()
        } catch (e: Exception) {
            Logger.e(TAG, "Error downloading document", e)
            Toast.makeText(
                requireContext(),
                "Failed to download document",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * File(name).name drops any path parts, so "../x/report.pdf" becomes "report.pdf"; the
     * canonical check then rejects names such as "..", whose file would resolve to the parent of
     * dir. The exception is caught by the callers' catch blocks.
     */
    private fun fileInDirectory(dir: File, name: String): File {
        val file = File(dir, File(name).name)
        if (file.canonicalFile.parentFile != dir.canonicalFile) {
            throw IllegalArgumentException("Invalid file name: $name")
        }
        return file
    }

    /**
     * All steps share one try, so if an earlier step throws, the later ones are skipped; the
     * renderer is closed before the descriptor it reads from, and _binding is cleared either way.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        try {
            pdfAdapter.clear()
            pdfRenderer?.close()
            fileDescriptor?.close()
            pdfFile?.delete()
        } catch (e: Exception) {
            Logger.e(TAG, "Error cleaning up resources", e)
        }
        _binding = null
    }
}

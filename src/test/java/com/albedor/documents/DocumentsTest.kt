/*
 * Exercises MainActivity's documents tab under Robolectric against the backend's document rows.
 * DocumentsFragment is found as the nav host's primary navigation fragment. Every adapter position
 * is bound into a fresh view holder and flattened to text, so a whole list can be compared against
 * allRows. openDocuments waits for the dashboard, switches tabs, and waits until both the progress
 * bar and the refresh indicator are gone. Each tap on a row, chip or dialog entry is followed by
 * idling. The preview, share and download tests then inspect the rendered bitmap, the started
 * intents, the FileProvider stream and the content resolver's inserts.
 */
package com.albedor.documents

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.albedor.AppTest
import com.albedor.MainActivity
import com.albedor.R
import com.albedor.ui.documents.DocumentsFragment
import com.albedor.ui.documents.PdfPreviewDialog
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.gson.JsonParser
import kotlinx.coroutines.job
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * The documents tab against the backend: Jane's active account 501 has four statements (2023 to 2025) and two
 * K-1s; her account 502 has others she doesn't see there; her own documents are a signed agreement and an
 * addendum still waiting for her signature (no file).
 */
class DocumentsTest : AppTest() {

    /**
     * The full list under "All Documents": the sections in order Other, Statement, K-1, each
     * newest first. The addendum has no file, so it shows "-" and no size. Tests index into this
     * list: 1 is the addendum, 4 the January 2025 statement, 7 the December 2023 statement, and 9
     * the 2023 K-1.
     */
    private val allRows = listOf(
        "Other (2)",
        "  Additional Contribution Addendum · -",
        "  Subscription Agreement · Mar 10, 2021 · n KB",
        "Statement (4)",
        "  January 2025 Statement · Jan 31, 2025 · n KB",
        "  December 2024 Statement · Dec 31, 2024 · n KB",
        "  November 2024 Statement · Nov 30, 2024 · n KB",
        "  December 2023 Statement · Dec 31, 2023 · n KB",
        "K-1 (2)",
        "  2023 Schedule K-1 · Mar 15, 2024 · n KB",
        "  2022 Schedule K-1 · Mar 14, 2023 · n KB"
    )

    /**
     * The primary navigation fragment is the current destination, so the cast fails whenever the
     * documents tab is not showing.
     */
    private fun MainActivity.documents(): DocumentsFragment =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as DocumentsFragment

    /**
     * Searches inside the fragment's view; !! makes a missing id fail at once.
     */
    private fun <T : View> MainActivity.view(id: Int): T = documents().requireView().findViewById<T>(id)!!

    private fun MainActivity.loaded(): Boolean =
        !view<View>(R.id.progressBar).isVisible && !view<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing

    /** Signs Jane in and opens the documents tab from the bottom bar; [before] runs on the dashboard. */
    private fun openDocuments(before: () -> Unit = {}): MainActivity {
        // before() runs once the dashboard has loaded and before the tab is opened; the last test
        // uses it to change the stored account.
        val activity = launchSignedIn()
        activity.awaitDashboardLoaded()
        before()
        activity.click(R.id.documentsFragment)
        idleUntil { activity.currentDestination() == R.id.documentsFragment && activity.loaded() }
        idle()
        return activity
    }

    /**
     * The list's rows as the adapter binds them: "Title (count)" for a section, "  name · date · size" for a
     * document (the size only where shown, its figure as n).
     */
    private fun MainActivity.rows(): List<String> = rowViews().map { row ->
        val texts = mutableListOf<String>().also { collect(row, it) }.filter { it != "•" }
        // Only document rows have documentName, so any other row is a section header whose first
        // two texts are title and count. Document texts are joined after the "•" separators are
        // dropped. A size such as "12.3 KB" or "12,3 KB" becomes "n KB" with either decimal
        // separator.
        if (row.findViewById<View>(R.id.documentName) == null) "${texts[0]} (${texts[1]})"
        else "  " + texts.joinToString(" · ").replace(Regex("\\d+[.,]\\d KB"), "n KB")
    }

    /**
     * Binds every position, including those off screen, because RecyclerView lays out children
     * only for the visible area. The item views are created fresh and are not attached to the
     * list.
     */
    private fun MainActivity.rowViews(): List<View> {
        val list = view<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter!!
        return (0 until adapter.itemCount).map { i ->
            adapter.createViewHolder(list, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }.itemView
        }
    }

    /**
     * Depth-first in child order. Subtrees that are not visible and blank texts are skipped, so
     * hidden fields never enter a row's text.
     */
    private fun collect(view: View, into: MutableList<String>) {
        if (!view.isVisible) return
        if (view is TextView && view.text.isNotBlank()) into += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), into)
    }

    private fun MainActivity.clickRow(row: String) {
        // rows() and rowViews() bind the same positions, so the index found in the text list picks
        // the matching view. A missing row fails with the current rows in the message.
        rowViews()[rows().indexOf(row).also { assertTrue("no row $row in ${rows()}", it >= 0) }].performClick()
        idle(100)
    }

    private fun MainActivity.chips(group: Int): List<Chip> =
        view<ChipGroup>(group).let { g -> (0 until g.childCount).map { g.getChildAt(it) as Chip } }

    private fun MainActivity.chipTexts(group: Int) = chips(group).map { it.text.toString() }

    /**
     * single() fails unless exactly one chip in the group is checked.
     */
    private fun MainActivity.checkedChip(group: Int) = chips(group).single { it.isChecked }.text.toString()

    private fun MainActivity.clickChip(group: Int, text: String) {
        chips(group).single { it.text == text }.performClick()
        idle(100)
    }

    /** Picks an entry of the document's action list (Preview, Share, Download). */
    private fun chooseAction(action: String) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val list = dialog.listView
        // Finds the entry by its text, then performItemClick fires the list's item listener on a
        // freshly built item view, as a tap would.
        val index = (0 until list.adapter.count).single { list.adapter.getItem(it).toString() == action }
        list.performItemClick(list.adapter.getView(index, null, list), index, index.toLong())
        idle()
    }

    /** What pulling the list down does: the refresh layout's listener. */
    private fun MainActivity.pullToRefresh() {
        // Reads SwipeRefreshLayout's private mListener by reflection and calls it, then waits
        // until the list reports loaded.
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (field.get(view<SwipeRefreshLayout>(R.id.swipeRefresh)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idleUntil { loaded() }
        idle()
    }

    /**
     * Null when no preview is open; the dialog is added under the tag "pdf_preview" to the
     * documents fragment's child manager.
     */
    private fun MainActivity.preview(): PdfPreviewDialog? =
        documents().childFragmentManager.findFragmentByTag("pdf_preview") as PdfPreviewDialog?

    private fun <T : View> PdfPreviewDialog.view(id: Int): T = requireDialog().findViewById<T>(id)!!

    @Test
    fun `the tab lists the active account's and the person's documents by type, newest first, sections open and close`() {
        val activity = openDocuments()

        assertEquals(listOf("All Documents", "Monthly Statements", "K-1 Documents", "Other Documents"), activity.chipTexts(R.id.filterChipGroup))
        assertEquals("All Documents", activity.checkedChip(R.id.filterChipGroup))
        // The year chips are hidden while All Documents is selected.
        assertFalse(activity.view<View>(R.id.yearScrollView).isVisible)
        assertEquals(allRows, activity.rows())

        // Tapping a section header collapses it: its four statements disappear and only the header
        // remains between the other two sections.
        activity.clickRow("Statement (4)")
        assertEquals(allRows.take(3) + "Statement (4)" + allRows.takeLast(3), activity.rows())
        // A collapsed section shows the down-arrow icon, checked through the drawable's resource
        // id.
        assertEquals(R.drawable.ic_arrow_down_24, shadowOf((activity.rowViews()[3].findViewById<ImageView>(R.id.expandIcon)!!).drawable).createdFromResId)
        activity.clickRow("Statement (4)")
        assertEquals(allRows, activity.rows())

        // A statement added on the server shows after pulling the list down.
        backend.table("documents").add(JsonParser.parseString(
            """{"id": 7006, "type": "STATEMENT", "accountId": 501, "name": "February 2025 Statement", "description": "Monthly account statement",
               "dateDocument": "2025-02-28", "dateAdd": "2025-03-04", "pages": 1, "fileStore": {"id": "f-7006", "name": "statement-501-2025-02.pdf"}}"""
        ).asJsonObject)
        // The new February statement appears only after the refresh, at the top of a five-item
        // Statement section.
        activity.pullToRefresh()
        assertEquals(listOf("Statement (5)", "  February 2025 Statement · Feb 28, 2025 · n KB"), activity.rows().take(2))
    }

    @Test
    fun `statements and K-1 filter by year, the year resets with the type, other and all have no years`() {
        val activity = openDocuments()

        activity.clickChip(R.id.filterChipGroup, "Monthly Statements")
        assertEquals("Monthly Statements", activity.checkedChip(R.id.filterChipGroup))
        // Year chips start with "All Years", followed by the statements' years in descending
        // order.
        assertEquals(listOf("All Years", "2025", "2024", "2023"), activity.chipTexts(R.id.yearChipGroup))
        assertEquals("All Years", activity.checkedChip(R.id.yearChipGroup))
        // Indices 3 to 7 are the Statement header and its four rows.
        assertEquals(allRows.subList(3, 8), activity.rows())

        activity.clickChip(R.id.yearChipGroup, "2024")
        assertEquals("2024", activity.checkedChip(R.id.yearChipGroup))
        // The 2024 chip keeps the December and November 2024 statements (allRows 5 and 6) and
        // recounts the header.
        assertEquals(listOf("Statement (2)", allRows[5], allRows[6]), activity.rows())

        activity.clickChip(R.id.filterChipGroup, "K-1 Documents")
        // The K-1 years are 2024 and 2023, taken from the documents' dates (Mar 15, 2024 and Mar
        // 14, 2023) rather than the tax years in their names. Changing the type resets the year to
        // All Years.
        assertEquals(listOf("All Years", "2024", "2023"), activity.chipTexts(R.id.yearChipGroup))
        assertEquals("All Years", activity.checkedChip(R.id.yearChipGroup))
        assertEquals(allRows.takeLast(3), activity.rows())
        activity.clickChip(R.id.yearChipGroup, "2023")
        // Year 2023 keeps only the K-1 dated Mar 14, 2023, the one named "2022 Schedule K-1".
        assertEquals(listOf("K-1 (1)", allRows.last()), activity.rows())

        activity.clickChip(R.id.filterChipGroup, "Other Documents")
        assertFalse(activity.view<View>(R.id.yearScrollView).isVisible)
        assertEquals(allRows.take(3), activity.rows())

        activity.clickChip(R.id.filterChipGroup, "All Documents")
        assertFalse(activity.view<View>(R.id.yearScrollView).isVisible)
        assertEquals(allRows, activity.rows())
    }

    @Test
    fun `preview downloads the file and shows its rendered pages, whose download button saves it to Downloads`() {
        val activity = openDocuments()
        activity.clickRow(allRows[4])
        // The action dialog lists the document name followed by its three actions.
        assertEquals(listOf("January 2025 Statement", "Preview", "Share", "Download"), latestDialogTexts())
        chooseAction("Preview")

        // The statement's file has two pages, so the wait ends once both are in the adapter.
        idleUntil { activity.preview()?.view<RecyclerView>(R.id.pdfRecyclerView)?.adapter?.itemCount == 2 }
        val preview = activity.preview()!!
        idleUntil { !preview.view<View>(R.id.progressBar).isVisible }
        assertEquals("January 2025 Statement.pdf", preview.view<TextView>(R.id.tvDocumentTitle).text.toString())
        assertFalse(preview.view<View>(R.id.errorContainer).isVisible)
        val pages = preview.view<RecyclerView>(R.id.pdfRecyclerView)
        val adapter = pages.adapter!!
        // Binds position 1 into a view holder of type 0, so the second page is checked: "Page 2".
        val page = adapter.createViewHolder(pages, 0).also { adapter.bindViewHolder(it, 1) }.itemView
        assertEquals("Page 2", page.findViewById<TextView>(R.id.pageNumber)!!.text.toString())
        // US Letter (612 x 792 points) at twice the size, the page's blue title band drawn across its top.
        val bitmap = (page.findViewById<ImageView>(R.id.pdfPageImage)!!.drawable as BitmapDrawable).bitmap
        assertEquals(1224 to 1584, bitmap.width to bitmap.height)
        // Pixel (20, 20) lies inside the title band described above.
        val band = bitmap.getPixel(20, 20)
        assertEquals(listOf(10, 61, 145), listOf(Color.red(band), Color.green(band), Color.blue(band)))

        preview.view<View>(R.id.btnDownload).performClick()
        idle()
        val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "January 2025 Statement.pdf")
        // A saved PDF starts with the four bytes "%PDF".
        assertEquals("%PDF", saved.readBytes().copyOf(4).decodeToString())
        assertEquals("Downloaded to: January 2025 Statement.pdf", latestToast())
        // Downloading from the preview closes it, and recreating the activity must not reopen it.
        assertEquals(null, activity.preview())
        assertEquals("rotating does not open the preview again", null, recreate().preview())
    }

    @Test
    fun `share offers the file through the FileProvider, download saves it to Downloads and says so`() {
        val activity = openDocuments()
        activity.clickRow(allRows[9])
        chooseAction("Share")

        // Share starts a chooser wrapping an ACTION_SEND intent, which carries a content URI from
        // the app's FileProvider with read permission granted.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Share document", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        @Suppress("DEPRECATION") val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("application/pdf", send.type)
        @Suppress("DEPRECATION") val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.albedor.fileprovider", uri.authority)
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // Read through the provider; left open, as closing its descriptor needs java.io opened to Robolectric.
        val shared = activity.contentResolver.openInputStream(uri)!!.readBytes()
        // The shared bytes equal the copy in the cache directory, which is named after the
        // document's title plus ".pdf".
        assertEquals(File(activity.cacheDir, "2023 Schedule K-1.pdf").readBytes().toList(), shared.toList())
        assertEquals("%PDF", shared.copyOf(4).decodeToString())

        // Saved through the host's MediaStore into Downloads (closing its stream needs java.io opened to Robolectric).
        activity.clickRow(allRows[9])
        chooseAction("Download")
        // single() requires exactly one MediaStore insert; its values name the file, its PDF type
        // and the Download folder.
        val values = shadowOf(activity.contentResolver).insertStatements.single().contentValues
        assertEquals("2023 Schedule K-1.pdf", values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        assertEquals("application/pdf", values.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        assertEquals("Download", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        // The save raises no dialog, only a toast.
        assertEquals(emptyList<String>(), latestDialogTexts())
        assertEquals("Downloaded to Downloads folder", latestToast())
    }

    @Test
    fun `a document without a file, a failed download and an unreadable file each show their error`() {
        val activity = openDocuments()
        // The addendum has no file, so Preview shows an error dialog and opens no preview.
        activity.clickRow(allRows[1])
        chooseAction("Preview")
        assertEquals(listOf("Error", "Document file not found", "OK"), latestDialogTexts())
        assertEquals(null, activity.preview())

        // Removed on the server after the list was loaded: its file is gone too.
        backend.table("documents").removeIf { it["id"].asInt == 7004 }
        activity.clickRow(allRows[7])
        chooseAction("Download")
        idleUntil { latestDialogTexts().getOrNull(0) == "Error" }
        assertTrue(latestDialogTexts().toString(), latestDialogTexts()[1].startsWith("Failed to download document: HTTP 404"))

        // Bytes that are not a PDF are handed to the preview directly. The error container shows
        // while the page list and spinner stay hidden, and Retry leaves it in the error state.
        PdfPreviewDialog.newInstance("not a PDF".toByteArray(), "broken.pdf").show(activity.documents().childFragmentManager, "pdf_preview")
        idleUntil { activity.preview()?.view<View>(R.id.errorContainer)?.isVisible == true }
        val preview = activity.preview()!!
        assertFalse(preview.view<View>(R.id.pdfRecyclerView).isVisible)
        assertFalse(preview.view<View>(R.id.progressBar).isVisible)
        preview.view<View>(R.id.btnRetry).performClick()
        idle()
        assertTrue(preview.view<View>(R.id.errorContainer).isVisible)
        assertFalse(preview.view<View>(R.id.pdfRecyclerView).isVisible)
    }

    @Test
    fun `closing the preview while its pages are still rendering closes it quietly`() {
        val activity = openDocuments()
        // Builds a 20-page blank PDF in memory with PDFBox, enough for rendering to still be
        // running when the preview closes.
        val pdf = ByteArrayOutputStream().also { out -> PDDocument().use { doc -> repeat(20) { doc.addPage(PDPage()) }; doc.save(out) } }.toByteArray()
        val crashes = crashesDuring {
            val manager = activity.documents().childFragmentManager
            PdfPreviewDialog.newInstance(pdf, "twenty pages.pdf").show(manager, "pdf_preview")
            manager.executePendingTransactions()
            val preview = activity.preview()!!
            // The dialog's lifecycle job is captured before closing, so its child coroutines can
            // be watched after the dialog is gone.
            val rendering = preview.lifecycleScope.coroutineContext.job
            preview.view<View>(R.id.btnClose).performClick()
            // Until the rendering, still running when the sheet closed, has ended.
            idleUntil(20_000) { rendering.children.none() }
        }
        assertEquals(null, activity.preview())
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun `a failing type call counts as empty, and the empty list says why`() {
        // The stored account is not Jane's: the statement and K-1 calls are refused (403), her own documents load.
        val activity = openDocuments { securePreferences.saveActiveAccountId("601") }
        // A refused call is treated as empty: only the Other section shows, with no error dialog.
        assertEquals(allRows.take(3), activity.rows())
        assertEquals(emptyList<String>(), latestDialogTexts())

        activity.clickChip(R.id.filterChipGroup, "K-1 Documents")
        // An empty result under a filter shows the empty state with the filter message, and the
        // list is hidden.
        assertTrue(activity.view<View>(R.id.emptyStateContainer).isVisible)
        assertFalse(activity.view<View>(R.id.recyclerView).isVisible)
        assertEquals("No documents match this filter", activity.view<TextView>(R.id.emptyStateText).text.toString())

        activity.clickChip(R.id.filterChipGroup, "All Documents")
        // With no documents at all, the empty state shows the no-documents message instead of the
        // filter message.
        backend.table("documents").clear()
        activity.pullToRefresh()
        assertTrue(activity.view<View>(R.id.emptyStateContainer).isVisible)
        assertEquals("No documents yet", activity.view<TextView>(R.id.emptyStateText).text.toString())
    }
}

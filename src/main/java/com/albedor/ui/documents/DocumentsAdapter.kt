/*
 * Shows documents grouped by type as a flat list of header and document rows. submitList turns the
 * grouped map and the set of open types into rows and redraws the whole list. The three
 * RecyclerView overrides dispatch on the kind of each row. The adapter does not keep which
 * sections are open. A header tap only reports its type through onSectionToggle, and nothing
 * changes on screen until the caller passes an updated set to submitList.
 */
package com.albedor.ui.documents

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.albedor.R
import com.albedor.data.dto.DocumentDto
import com.albedor.data.dto.DocumentType
import com.albedor.databinding.ItemDocumentBinding
import com.albedor.databinding.ItemDocumentSectionBinding
import com.albedor.extension.performHapticClick

/**
 * Adapter for the documents list: one header per DocumentType that opens and closes, followed by
 * its documents while it is open.
 */
class DocumentsAdapter(
    private val onDocumentClick: (DocumentDto) -> Unit,
    private val onSectionToggle: (DocumentType) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * onCreateViewHolder treats any value other than VIEW_TYPE_SECTION as a document row.
         */
        private const val VIEW_TYPE_SECTION = 0
        private const val VIEW_TYPE_DOCUMENT = 1

        /**
         * Maps DocumentType.iconName (SF Symbol style names) to the app's drawables.
         */
        private fun iconRes(type: DocumentType): Int = when (type.iconName) {
            "doc.fill" -> R.drawable.ic_document_24
            "chart.line" -> R.drawable.ic_chart_24
            "doc.text" -> R.drawable.ic_description_24
            "percent" -> R.drawable.ic_percent_24
            else -> R.drawable.ic_documents
        }

        /**
         * Maps DocumentType.colorName to the app's colours.
         */
        private fun colorRes(type: DocumentType): Int = when (type.colorName) {
            "blue" -> R.color.adaptive_blue
            "green" -> R.color.green
            "purple" -> R.color.purple
            "orange" -> R.color.orange
            else -> R.color.gray
        }
    }

    private sealed class Row {
        /**
         * count is the size of the whole group, so it is shown even while the section is closed.
         */
        data class Section(val type: DocumentType, val count: Int, val isExpanded: Boolean) : Row()
        data class Document(val document: DocumentDto) : Row()
    }

    /**
     * The adapter's only state, replaced whole on each submitList.
     */
    private var rows: List<Row> = emptyList()

    /**
     * Sections keep the map's order; documents of a closed section are left out.
     */
    fun submitList(grouped: Map<DocumentType, List<DocumentDto>>, expanded: Set<DocumentType>) {
        // For example, {Tax: [a, b], Statements: [c]} with expanded = {Tax} gives four rows:
        // Section(Tax, 2, true), a, b, Section(Statements, 1, false). A type mapped to an empty
        // list still gets a header with count 0.
        rows = grouped.flatMap { (type, documents) ->
            val isExpanded = type in expanded
            val section = listOf(Row.Section(type, documents.size, isExpanded))
            if (isExpanded) section + documents.map { Row.Document(it) } else section
        }
        // There is no diffing, so every row is rebound and opening a section shifts the positions
        // of all rows below it.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int = when (rows[position]) {
        is Row.Section -> VIEW_TYPE_SECTION
        is Row.Document -> VIEW_TYPE_DOCUMENT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_SECTION) {
            SectionViewHolder(ItemDocumentSectionBinding.inflate(inflater, parent, false))
        } else {
            DocumentViewHolder(ItemDocumentBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts hold because getItemViewType picks the holder type from the same row at that
        // position.
        when (val row = rows[position]) {
            is Row.Section -> (holder as SectionViewHolder).bind(row)
            is Row.Document -> (holder as DocumentViewHolder).bind(row.document)
        }
    }

    override fun getItemCount(): Int = rows.size

    private inner class SectionViewHolder(
        private val binding: ItemDocumentSectionBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(section: Row.Section) {
            // Names with no match fall back to gray and the generic documents icon.
            val color = ContextCompat.getColor(binding.root.context, colorRes(section.type))
            binding.sectionIcon.setImageResource(iconRes(section.type))
            binding.sectionIcon.setColorFilter(color)
            binding.sectionTitle.text = section.type.displayName
            binding.documentCount.text = section.count.toString()
            binding.expandIcon.setImageResource(
                if (section.isExpanded) R.drawable.ic_arrow_up_24 else R.drawable.ic_arrow_down_24
            )
            // Set again on every bind because holders are reused for other sections.
            binding.root.setOnClickListener {
                it.performHapticClick()
                onSectionToggle(section.type)
            }
        }
    }

    private inner class DocumentViewHolder(
        private val binding: ItemDocumentBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(document: DocumentDto) {
            // The icon and colour come from the document's own documentType rather than from the
            // header it sits under.
            val type = document.documentType
            val color = ContextCompat.getColor(binding.root.context, colorRes(type))
            binding.documentIcon.setImageResource(iconRes(type))
            binding.documentIcon.setColorFilter(color)
            // The same colour tints both the icon and the backdrop behind it.
            binding.documentIconBackground.backgroundTintList = ColorStateList.valueOf(color)
            binding.documentName.text = document.name
            // documentDate is shown in the year field as given, without formatting.
            binding.documentYear.text = document.documentDate

            // The size and its separator are shown only when the file is known.
            val size = document.fileStore?.formattedSize
            binding.documentSize.text = size.orEmpty()
            binding.documentSize.visibility = if (size != null) View.VISIBLE else View.GONE
            binding.separator.visibility = if (size != null) View.VISIBLE else View.GONE

            // The whole DocumentDto is handed back, so the caller decides how to open it.
            binding.root.setOnClickListener {
                it.performHapticClick()
                onDocumentClick(document)
            }
        }
    }
}

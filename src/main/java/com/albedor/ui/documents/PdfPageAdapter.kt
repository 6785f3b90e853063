package com.albedor.ui.documents

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.albedor.R
import com.albedor.databinding.ItemPdfPageBinding

/**
 * Adapter showing the rendered pages of a PDF, one zoomable image per row under its page number.
 */
class PdfPageAdapter : RecyclerView.Adapter<PdfPageAdapter.PdfPageViewHolder>() {

    private var pages: List<Bitmap> = emptyList()

    fun submitPages(pages: List<Bitmap>) {
        this.pages = pages
        notifyDataSetChanged()
    }

    /**
     * Drops the page bitmaps so they can be freed once the views let go of them.
     */
    fun clear() {
        pages = emptyList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PdfPageViewHolder {
        val binding = ItemPdfPageBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PdfPageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PdfPageViewHolder, position: Int) {
        holder.bind(pages[position], position + 1)
    }

    override fun getItemCount(): Int = pages.size

    class PdfPageViewHolder(private val binding: ItemPdfPageBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(page: Bitmap, pageNumber: Int) {
            // documents_pdf_page takes the 1-based page number, e.g. "Page %d".
            binding.pageNumber.text = binding.root.context.getString(R.string.documents_pdf_page, pageNumber)
            binding.pdfPageImage.setImageBitmap(page)
        }
    }
}

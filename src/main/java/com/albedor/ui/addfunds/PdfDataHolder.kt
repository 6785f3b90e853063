package com.albedor.ui.addfunds

/**
 * Simple object to hold PDF data in memory.
 */
object PdfDataHolder {
    private var pdfData: ByteArray? = null

    fun store(data: ByteArray?) {
        pdfData = data
    }

    /**
     * One-shot read: a second call returns null until store is called again.
     */
    fun retrieve(): ByteArray? {
        val data = pdfData
        pdfData = null // Clear after retrieval
        return data
    }

    fun clear() {
        pdfData = null
    }
}

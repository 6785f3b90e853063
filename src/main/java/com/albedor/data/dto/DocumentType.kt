/*
 * Maps raw document type strings to a display category with a label, an icon name and a color
 * name.
 */
package com.albedor.data.dto

/**
 * Document type enum
 */
enum class DocumentType(
    val displayName: String,
    val iconName: String,
    val colorName: String
) {
    K1("K-1", "doc.fill", "blue"),
    STATEMENT("Statement", "chart.line", "green"),
    AGREEMENT("Agreement", "doc.text", "purple"),
    TAX("Tax Document", "percent", "orange"),
    OTHER("Other", "doc", "gray");

    companion object {
        fun fromString(type: String): DocumentType {
            // Matching ignores case, so "yearly_k1" gives K1. "DOCUSIGN" and any unrecognized
            // value both fall to OTHER.
            return when (type.uppercase()) {
                "YEARLY_K1" -> K1
                "STATEMENT" -> STATEMENT
                "AGREEMENT" -> AGREEMENT
                "TAX" -> TAX
                "DOCUSIGN" -> OTHER
                else -> OTHER
            }
        }
    }
}

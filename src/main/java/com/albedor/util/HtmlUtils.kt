/*
 * Helps show HTML content in the app: it strips tags to plain text, sets WebView options, and
 * wraps a fragment in a full page with mobile CSS. The three helpers share no state and can be
 * called in any order. The caller configures the WebView and then loads the wrapped page into it.
 * The dark-mode flag only picks color values, and none of the helpers reads its Context parameter.
 */
package com.albedor.util

import android.content.Context
import android.webkit.WebView

object HtmlUtils {
    
    /**
     * Convert HTML content to plain text
     */
    fun stripHtmlTags(html: String): String {
        // Removes everything from each '<' to the next '>', attributes included, then trims. For
        // example "<p>Hi <b>there</b></p>" becomes "Hi there". Entities such as &amp; are left as
        // written, and a '<' with no closing '>' stays in the text.
        return html.replace("<[^>]*>".toRegex(), "").trim()
    }
    
    /**
     * Configure WebView for proper HTML rendering
     */
    fun configureWebViewForHtml(webView: WebView, context: Context) {
        // This only adjusts settings and loads nothing. JavaScript stays off, so any script in the
        // loaded HTML does not run.
        webView.settings.apply {
            javaScriptEnabled = false
            // With useWideViewPort on, the WebView honors the viewport meta tag that
            // wrapHtmlWithStyles writes (width=device-width). Overview mode zooms out so that a
            // page wider than that still fits the screen.
            loadWithOverviewMode = true
            useWideViewPort = true
            // Turning off built-in zoom, together with user-scalable=no in the wrapped page, keeps
            // the page at a fixed scale.
            builtInZoomControls = false
            displayZoomControls = false
        }
    }
    
    /**
     * Wrap HTML content with basic styling for mobile
     */
    fun wrapHtmlWithStyles(html: String, isDarkMode: Boolean, context: Context): String {
        // Hardcoded colors for light and dark mode
        val textColor = if (isDarkMode) "#E0E0E0" else "#000000"
        val backgroundColor = if (isDarkMode) "#1E1E1E" else "#FFFFFF"
        // The link color also colors the blockquote border, while code, pre and table headers
        // share one shade per mode.
        val linkColor = if (isDarkMode) "#64B5F6" else "#2196F3"
        
        // The fragment goes in unescaped. trimIndent runs after it is inserted, so the fragment's
        // lines count when the smallest indent is found. A fragment line starting at column 0
        // leaves the whole page with its indentation, which changes only whitespace.
        return """
            <!DOCTYPE html>
            <html>
            <head>
                <meta name="viewport" content="width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no">
                <style>
                    body {
                        font-family: -apple-system, BlinkMacSystemFont, 'Segoe UI', Roboto, sans-serif;
                        font-size: 16px;
                        line-height: 1.6;
                        color: $textColor;
                        background-color: $backgroundColor;
                        padding: 16px;
                        margin: 0;
                    }

                    img {
                        max-width: 100%;
                        height: auto;
                        display: block;
                        margin: 16px 0;
                    }

                    a {
                        color: $linkColor;
                        text-decoration: underline;
                    }

                    p {
                        margin: 12px 0;
                    }

                    h1, h2, h3, h4, h5, h6 {
                        margin: 16px 0 8px 0;
                        font-weight: 600;
                    }

                    ul, ol {
                        padding-left: 24px;
                        margin: 12px 0;
                    }

                    li {
                        margin: 8px 0;
                    }

                    blockquote {
                        border-left: 4px solid $linkColor;
                        padding-left: 16px;
                        margin: 16px 0;
                        font-style: italic;
                    }

                    code {
                        font-family: 'Courier New', monospace;
                        background-color: ${if (isDarkMode) "#2D2D2D" else "#F5F5F5"};
                        padding: 2px 6px;
                        border-radius: 4px;
                    }

                    pre {
                        background-color: ${if (isDarkMode) "#2D2D2D" else "#F5F5F5"};
                        padding: 12px;
                        border-radius: 8px;
                        overflow-x: auto;
                    }

                    table {
                        width: 100%;
                        border-collapse: collapse;
                        margin: 16px 0;
                    }

                    th, td {
                        border: 1px solid ${if (isDarkMode) "#404040" else "#E0E0E0"};
                        padding: 8px;
                        text-align: left;
                    }

                    th {
                        background-color: ${if (isDarkMode) "#2D2D2D" else "#F5F5F5"};
                        font-weight: 600;
                    }
                </style>
            </head>
            <body>
                $html
            </body>
            </html>
        """.trimIndent()
    }
}

/*
 * Turns HTML into styled text in legacy mode, which separates block elements with blank lines.
 */
package textformat

import androidx.core.text.HtmlCompat

object TextFormatter {
    /** The styled text of [html], links as URL spans. */
    fun fromHtml(html: String): CharSequence = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)

    fun format(html: String): CharSequence = fromHtml(html)
}

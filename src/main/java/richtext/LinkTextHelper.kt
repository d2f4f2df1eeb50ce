/*
 * Shows text in a TextView, either directly or with its layout precomputed. setTextAsync swaps
 * each URLSpan for a ClickableSpan over the same range with the same flags, so a tap goes to the
 * caller's handler instead of opening the address. It then measures the text on the Default
 * dispatcher and lets the view apply the result once it is ready.
 */
package richtext

import android.text.SpannableString
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.PrecomputedTextCompat
import androidx.core.widget.TextViewCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import java.util.concurrent.Future

object LinkTextHelper {
    /** Shows [text]; its links keep their spans only when [clickable]. */
    fun setText(tv: TextView, clickable: Boolean, text: CharSequence) {
        // toString drops every span, so text that is not clickable shows no links at all.
        tv.text = if (clickable) text else text.toString()
    }

    /**
     * Lays [text] out off the main thread and shows it in [tv] when measured; a tap on one of its links calls
     * [onLinkClick] with the view, the link's span and its address.
     */
    fun setTextAsync(
        tv: AppCompatTextView,
        text: CharSequence,
        scope: CoroutineScope,
        onLinkClick: (View, Any?, String) -> Unit
    ): Future<PrecomputedTextCompat> {
        // The copy keeps the caller's text unchanged while its spans are replaced here.
        val spannable = SpannableString(text)
        spannable.getSpans(0, spannable.length, URLSpan::class.java).forEach { span ->
            val start = spannable.getSpanStart(span)
            val end = spannable.getSpanEnd(span)
            // Start, end and flags are read before removal, because they cannot be read from a
            // span once it is removed.
            val flags = spannable.getSpanFlags(span)
            spannable.removeSpan(span)
            spannable.setSpan(object : ClickableSpan() {
                // The original URLSpan is passed along together with its url.
                override fun onClick(widget: View) = onLinkClick(widget, span, span.url)
            }, start, end, flags)
        }
        val future = PrecomputedTextCompat.getTextFuture(
            spannable, TextViewCompat.getTextMetricsParams(tv), Dispatchers.Default.asExecutor()
        )
        // The view applies the measured text when it next measures, so this method returns without
        // waiting.
        tv.setTextFuture(future)
        return future
    }
}

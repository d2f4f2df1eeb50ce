/*
 * Forwards to richtext's LinkTextHelper; the package is spelled out because the bare name would
 * mean this same object.
 */
package linktext

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import kotlinx.coroutines.CoroutineScope

object LinkTextHelper {
    fun bindLinkText(tv: AppCompatTextView, text: CharSequence, scope: CoroutineScope, onClick: (View, Any?, String) -> Unit) {
        richtext.LinkTextHelper.setTextAsync(tv, text, scope, onClick)
    }
}

/*
 * Maps a language tag to its layout direction: "ar" gives right to left, and "en-US" gives left to
 * right.
 */
package locale

import android.text.TextUtils
import android.view.View
import java.util.Locale

object LocaleUtils {
    /** Whether [lang] (a language tag; null: the device's) is written right to left. */
    fun isRtl(lang: String?): Boolean {
        val locale = lang?.let { Locale.forLanguageTag(it) } ?: Locale.getDefault()
        return TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL
    }
}

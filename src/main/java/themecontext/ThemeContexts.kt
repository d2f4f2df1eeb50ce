/*
 * Builds the context that pages inflate with, and reads theme colours with a fallback to the
 * activity's theme.
 */
package themecontext

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import themestate.ThemeState

object ThemeContexts {
    /** A context of its own theme over [activity] when theming is on, else the activity. */
    fun wrap(enabled: Boolean, activity: AppCompatActivity): Context =
        if (enabled) ContextThemeWrapper(activity, ThemeState.currentStyle().value) else activity

    /** The colour of [attr] in [context]'s theme, or in [activity]'s when that lacks it. */
    fun resolveColor(context: Context, activity: Activity, attr: Int): Int {
        val value = TypedValue()
        // The activity's theme is tried only when the context's theme lacks attr; if both lack it,
        // data keeps the new TypedValue's 0.
        if (!context.theme.resolveAttribute(attr, value, true)) activity.theme.resolveAttribute(attr, value, true)
        return value.data
    }
}

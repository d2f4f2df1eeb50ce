/*
 * Opens the SharedPreferences file named after the package plus "_preferences", in private mode.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences

object Prefs {
    /** The app's default preferences. */
    fun get(context: Context): SharedPreferences = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
}

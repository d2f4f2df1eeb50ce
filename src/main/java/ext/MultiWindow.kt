/*
 * Reads the activity's multi-window flag as an extension call.
 */
package ext

import android.app.Activity

fun Activity.isInMultiWindow(): Boolean = isInMultiWindowMode

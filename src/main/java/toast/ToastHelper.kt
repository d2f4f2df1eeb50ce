/*
 * Shows a toast of a string resource for the given duration.
 */
package toast

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

object ToastHelper {
    fun show(@StringRes resId: Int, duration: Int, context: Context) = Toast.makeText(context, resId, duration).show()
}

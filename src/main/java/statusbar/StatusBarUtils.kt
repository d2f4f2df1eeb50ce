package statusbar

import android.content.Context

object StatusBarUtils {
    fun pxToDp(context: Context, px: Float): Float = px / context.resources.displayMetrics.density
}

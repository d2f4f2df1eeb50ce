/*
 * Reads colours and strings from the app that AppServices holds; both calls throw while it is
 * null.
 */
package dd

import services.AppServices

/** Resources of the running app. */
object ResourceUtils {
    fun getColor(id: Int): Int = AppServices.app!!.getColor(id)

    /** The preference key that the string resource [id] holds. */
    fun keyOf(id: Int): String = AppServices.app!!.getString(id)
}

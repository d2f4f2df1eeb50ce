package dd

import services.AppServices

/** Resources of the running app. */
object ResourceUtils {
    fun getColor(id: Int): Int = AppServices.app!!.getColor(id)
}

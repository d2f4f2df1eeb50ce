package resstring

import services.AppServices

/** This string resource, formatted with [args]. */
fun Int.resString(vararg args: Any): String = AppServices.app!!.getString(this, *args)

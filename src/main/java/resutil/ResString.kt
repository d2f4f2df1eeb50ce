package resutil

import services.AppServices

/** The string resource of this id, from the application context. */
fun Int.resString(): String = AppServices.app!!.getString(this)

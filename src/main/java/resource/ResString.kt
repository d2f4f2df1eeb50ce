package resource

import resutil.resString

/** The string resource of this id, from the application context. */
fun Int.toResString(): String = resString()

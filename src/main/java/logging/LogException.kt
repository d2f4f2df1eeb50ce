package logging

/** Logs this exception with its stack under the tag "Exception". */
fun Throwable.logException() = LogUtil.exception("Exception", this)

package dialogui

/** When a config dialog's store download was started: from its button. */
enum class DownloadTiming { Click }

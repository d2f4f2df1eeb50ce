package appstate

import services.AppServices

/** The running app, once its process start has run; null before. */
object AppState {
    /**
     * Returns AppServices.app typed as Any?, so callers must cast it themselves.
     */
    fun current(): Any? = AppServices.app
}

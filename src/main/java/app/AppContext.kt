/*
 * Returns the stored application context, throwing if it is not set yet.
 */
package app

import android.content.Context
import services.AppServices

/** The application's context, set by the process start. */
object AppContext {
    fun get(): Context = AppServices.flags.appContext!!
}

/*
 * Returns the shared app context cast to an Application.
 */
package com.ixvonex.base_impl.init

import android.app.Application
import app.AppContext

/** The running Application. */
object BaseApp {
    fun app(): Application = AppContext.get() as Application
}

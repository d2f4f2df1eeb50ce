/*
 * Gives the running application as a Context under three names, each failing when the application
 * is not yet set.
 */
package com.ixvonex.module.detail_common.init

import android.content.Context
import services.AppServices

/** The detail module's view of the running application. */
object DetailApp {
    val instance get() = this

    fun context(): Context = AppServices.app!!

    fun app(): Context = context()

    fun get(): Context = context()
}

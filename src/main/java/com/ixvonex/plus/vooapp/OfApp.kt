package com.ixvonex.plus.vooapp

import android.app.Application

/** The app's Application. */
class OfApp : Application() {
    companion object {
        /** Set when a fix is waiting to be reported; the main page reports it once. */
        @JvmStatic
        var zgFixPending = false
    }
}

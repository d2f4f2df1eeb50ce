/*
 * Runs the process start in a fixed order. It publishes the application, registers the state store
 * in Koin and wires the event logger, then records the start time and runs DNS, app, ad and
 * preference setup before afterAppCreate. Memory trim levels are passed on to MainInitializer.
 */
package com.ixvonex.plus.vooapp

import android.app.Application
import app.ads.AdsInit
import app.bootstrap.MainInitializer
import analytics.EventLogger
import app.dns.DnsApiService
import app.tracking.TrackerBridge
import lanvotix.store.LanvoTixLocalDataSource
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import statestore.KeyStateStore
import statestore.StateStore
import services.AppServices

/** The app's Application: runs the process start (MainInitializer). */
class OfApp : Application() {
    override fun onCreate() {
        super.onCreate()
        // Set first, because the steps below may reach the application through AppServices.
        AppServices.app = this
        // The container's bindings, and where analytics events are kept and sent.
        (GlobalContext.getOrNull() ?: startKoin {}.koin).declare<StateStore>(KeyStateStore())
        EventLogger.store = LanvoTixLocalDataSource()
        EventLogger.sink = TrackerBridge()
        val flags = AppServices.debugFlags
        flags.setAppContext(this)
        MainInitializer.recordStartTime()
        DnsApiService.init(flags.isDebug, this)
        MainInitializer.preloadBeforeAppCreate()
        MainInitializer.initApp(this)
        AdsInit.init(this)
        MainInitializer.initSharedPreferences(this, "OfApp")
        MainInitializer.afterAppCreate()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        MainInitializer.onMemoryLevel(level)
    }

    companion object {
        /** Set when a fix is waiting to be reported; the main page reports it once. */
        @JvmStatic
        var zgFixPending = false
    }
}

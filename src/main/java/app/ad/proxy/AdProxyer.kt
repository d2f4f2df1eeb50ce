/*
 * Contract each ad platform implements: getTag names it, createFactory builds its AdFactory for a
 * context with an optional result callback, and handleEvent or dispatchEvent route events to it.
 */
package app.ad.proxy

import android.content.Context
import i8.AdEvent
import k8.AdFactory

/** One ad platform's entry to the app: makes its ad factory and takes the ad events meant for it. */
interface AdProxyer {
    fun getTag(): String
    fun createFactory(platform: String, context: Context, callback: ((String, Boolean, String, String) -> Unit)?): AdFactory?
    /** True when this proxyer claimed the event. */
    fun handleEvent(platform: String, event: Any?): Boolean
    fun dispatchEvent(platform: String, event: AdEvent?, stats: ((AdEvent) -> Unit)?)
}

/** The proxyer of the "flat_ad" platform. */
interface FlatAdProxyer : AdProxyer

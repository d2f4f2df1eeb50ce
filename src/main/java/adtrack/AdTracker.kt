/*
 * Logs an ad card event with the slot key; extra entries win over params with the same name.
 */
package adtrack

import analytics.EventLogger

/** Ad card analytics: the event "ad_card" with the slot's key and parameters. */
object AdTracker {
    fun track(functionKey: String, params: Map<String, String>, extra: Map<String, String>?) =
        EventLogger.log("ad_card", "key" to functionKey, *(params + extra.orEmpty()).toList().toTypedArray())
}

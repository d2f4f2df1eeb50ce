/*
 * Holds process-wide ad layer settings that any caller may replace.
 */
package adsettings

/** Settings of the ad layer: [reporter] takes the feed ad reports (slot key, parameters); none are sent while it is null. */
object AdSettings {
    var reporter: ((String, Map<String, String>) -> Unit)? = null
}

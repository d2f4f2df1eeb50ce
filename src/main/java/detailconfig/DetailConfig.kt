/*
 * Holds the detail feature's three remote switches, which Gson fills from JSON.
 */
package detailconfig

import com.google.gson.Gson

/**
 * The video detail's remote config, under section "detail", function "detail_access": whether the detail is
 * active, may show, and has its feature. All are off until a config is received.
 */
class DetailConfig {
    val sectionKey get() = "detail"
    val functionKey get() = "detail_access"
    /**
     * Gson sets these val fields by reflection. Keys missing from the JSON keep false, because the
     * no-argument constructor runs first.
     */
    private val active = false
    private val show = false
    private val feature = false

    fun isActive() = active
    fun canShow() = show
    fun hasFeature() = feature

    companion object {
        /** The config of a JSON object such as {"active":true,"show":true,"feature":false}. */
        fun parse(json: String): DetailConfig = Gson().fromJson(json, DetailConfig::class.java)
    }
}

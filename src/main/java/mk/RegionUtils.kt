/*
 * Example: {"gl": "BR"} gives "BR"; a body without gl gives the device's country.
 */
package mk

import com.google.gson.JsonObject
import java.util.Locale

object RegionUtils {
    /** The request's country ("gl"), else the device's. */
    fun countryCode(body: JsonObject): String = body.get("gl")?.asString ?: Locale.getDefault().country
}

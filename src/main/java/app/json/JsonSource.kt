package app.json

import com.google.gson.JsonElement

/**
 * An error that always carries the JSON reply it came from; extractJsonMessage gives that text.
 */
open class JsonSource(
    message: String?,
    val payload: JsonElement
) : Exception(message)

/*
 * Exception carrying an optional JSON element alongside its message; the payload may be null.
 */
package app.json

import com.google.gson.JsonElement

class JsonException(
    message: String,
    val payload: JsonElement?
) : Exception(message)

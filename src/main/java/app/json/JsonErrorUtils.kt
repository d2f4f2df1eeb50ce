/*
 * Returns a throwable's JSON payload as text when it carries one, otherwise null.
 */
package app.json

fun Throwable.extractJsonMessage(): String? =
    when (this) {
        is JsonException -> payload?.toString()
        is JsonSource -> payload.toString()
        else -> null
    }

package com.ixvonex.extractor.host.host_interface.util

import com.google.gson.JsonObject

/** The string at [key], or null when it is absent or JSON null. */
fun JsonObject.getString(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString

/*
 * Serializes values to JSON through one shared default Gson instance.
 */
package com.ixvonex.module.apm_impl.core.apm.util

import com.google.gson.Gson

object JsonParser {
    private val gson = Gson()

    fun toJson(value: Any?): String = gson.toJson(value)
}

/*
 * Example: {"q":"a","n":2,"o":{"x":1},"z":null} gives q=a, n=2 and o={"x":1}; z is dropped.
 */
package app.client

import com.google.gson.JsonObject

object ParamMapper {
    /** The request's members as params: strings and numbers as they are, other values as JSON; nulls are left out. */
    fun toParamMap(obj: JsonObject): Map<String, String> = obj.entrySet().filter { !it.value.isJsonNull }
        .associate { (name, value) -> name to if (value.isJsonPrimitive) value.asString else value.toString() }
}

/*
 * Treats null as false, so only true gives true.
 */
package utils

object BooleanUtils {
    fun isTrue(value: Boolean?): Boolean = value == true
}

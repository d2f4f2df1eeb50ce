/*
 * Gives the current wall-clock time in ms since the epoch.
 */
package de

object TimeUtils {
    fun currentTimeMillis() = System.currentTimeMillis()
}

/*
 * The lazy block runs once per process: it reads launch_count, adds one, stores the result with
 * apply, and returns that same number on every later call.
 */
package launch

import services.AppServices

/** How many times the app has been started, this start included; counted on the first call of a process. */
object LaunchCounter {
    private val count by lazy {
        // AppServices.app must be set before the first call, or the !! throws.
        val prefs = AppServices.app!!.getSharedPreferences("launch", 0)
        (prefs.getInt("launch_count", 0) + 1).also { prefs.edit().putInt("launch_count", it).apply() }
    }

    fun count(): Int = count
}

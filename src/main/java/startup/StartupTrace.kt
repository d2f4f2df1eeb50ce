/*
 * Writes start-up steps to the debug log; tracer() returns the shared object itself.
 */
package startup

import android.util.Log

/** Marks steps of the start in the log, under the tag "StartupTrace". */
object StartupTrace {
    fun tracer(): StartupTrace = this

    fun log(step: String) {
        Log.d("StartupTrace", step)
    }
}

/*
 * Hands start-up tasks to the app's background executor.
 */
package tasks

import app.executor.AppExecutors

/** Runs start-up tasks in the background. */
object TaskDispatcher {
    fun execute(task: () -> Unit) = AppExecutors.executeBackground(task)
}

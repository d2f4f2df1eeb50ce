/*
 * Immediate has zero delay, so it waits only for the next main-loop pass.
 */
package schedule

/** When a scheduled action runs: after [delayMs], once its owner is active. */
sealed class Trigger(val delayMs: Long) {
    object Immediate : Trigger(0)
}

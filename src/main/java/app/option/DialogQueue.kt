/*
 * pending holds dialog names; describe joins them with ", " in queue order.
 */
package app.option

/** The dialogs waiting to be shown one after the other. */
object DialogQueue {
    private val pending = ArrayDeque<String>()

    fun isEmpty() = pending.isEmpty()

    fun describe() = pending.joinToString()
}

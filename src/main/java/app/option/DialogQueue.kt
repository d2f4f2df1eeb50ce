package app.option

/** The dialogs waiting to be shown one after the other. */
object DialogQueue {
    private val pending = ArrayDeque<String>()

    fun add(name: String) = pending.addLast(name)

    fun remove(name: String) = pending.remove(name)

    fun isEmpty() = pending.isEmpty()

    fun describe() = pending.joinToString()
}

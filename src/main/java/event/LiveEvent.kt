/*
 * The first read of getContentIfNotHandled returns the value and marks it handled; every later
 * read returns null.
 */
package event

/** A value that is handled once, however often its LiveData delivers it. */
class LiveEvent<T>(private val content: T) {
    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? = if (hasBeenHandled) null else content.also { hasBeenHandled = true }
}

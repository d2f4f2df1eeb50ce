/*
 * Adapts a lambda to NavigationCallback; onNavigate runs it on the calling thread.
 */
package app.feed.items

import navigation.NavigationCallback

/** Runs a row's default tap action when the navigation interceptor lets it go on. */
class ItemNavigationCallback(private val action: () -> Unit) : NavigationCallback {
    override fun onNavigate() = action()
}

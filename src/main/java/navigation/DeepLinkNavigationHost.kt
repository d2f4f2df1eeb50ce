/*
 * Defines how a page tells its caller whether it routed an in-app deep link Intent.
 */
package navigation

import android.content.Intent

/** A page that can route a deep link opened from inside the app; false when it did not. */
interface DeepLinkNavigationHost {
    fun handleDeepLinkNavigation(navIntent: Intent): Boolean
}

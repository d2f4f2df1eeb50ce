/*
 * Exposes a page binding's content container, wrapped in a Content holder.
 */
package themebinding

import android.view.View

/** A page binding whose content container follows the theme. */
interface ThemeBinding {
    class Content(val container: View)

    val contentLayout: Content
}

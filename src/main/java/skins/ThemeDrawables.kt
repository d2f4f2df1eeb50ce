/*
 * isAvailable is true exactly when a skin drawable has been set.
 */
package skins

import android.graphics.drawable.Drawable

/** The drawable of the applied skin, when a skin is applied. */
object ThemeDrawables {
    var skin: Drawable? = null

    fun isAvailable() = skin != null

    fun drawable() = skin
}

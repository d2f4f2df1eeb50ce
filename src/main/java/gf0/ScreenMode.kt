/*
 * Yields LOCK_SCREEN while that feature is on and null otherwise, checked again on every call.
 */
package gf0

/** The screen mode the app is set to: lock screen when that feature is on, else none. */
object ScreenMode {
    fun current(): FeatureToggles.Feature? =
        FeatureToggles.Feature.LOCK_SCREEN.takeIf { FeatureToggles.instance().isEnabled(it) }
}

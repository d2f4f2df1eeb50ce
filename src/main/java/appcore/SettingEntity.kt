/*
 * isAvailable returns the constructor flag unless a subclass overrides it.
 */
package appcore

/** An entry of the settings page: the section it shows in, and whether it is offered. */
open class SettingEntity(val section: Int = 0, private val available: Boolean = true) {
    open fun isAvailable() = available
}

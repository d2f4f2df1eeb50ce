/*
 * A single-method contract; VideoDetailPage implements it by deferring to its detail controller.
 */
package backpress

/** Something that may consume a back press; true when it did. */
interface BackPressable {
    fun handleBackPressed(): Boolean
}

/*
 * Holds the callback type through which a choice list reports the picked index.
 */
package choice

/** A list of choices (quality, speed) of which one is picked. */
object ChoicePanel {
    fun interface OnSelectListener {
        fun onSelect(index: Int)
    }
}

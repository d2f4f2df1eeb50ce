/*
 * Declares the callback that receives the index of the picked choice.
 */
package dialog

/** A list of choices (qualities, speeds) of which one is picked. */
interface ChoiceDialog {
    fun interface SelectListener {
        fun onSelected(index: Int)
    }
}

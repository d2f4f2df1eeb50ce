/*
 * Shows a single-choice list in a DialogFragment under one tag; the popup form shows the same
 * dialog.
 */
package dialog

import android.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import choice.ChoicePanel

/** The quality/speed choice, as a dialog or as a popup list; the pick goes to the listener. */
object ChoiceDialogs {
    const val TAG = "choice_dialog"

    /**
     * The defaults give a no-argument constructor. An instance created that way, as when the
     * framework restores the dialog, has no choices and no listener.
     */
    class ChoiceDialog(
        private val choices: List<CharSequence> = emptyList(), private val index: Int = -1,
        private val listener: ChoicePanel.OnSelectListener? = null
    ) : DialogFragment() {
        /**
         * An index of -1 leaves no item checked.
         */
        override fun onCreateDialog(savedInstanceState: android.os.Bundle?) =
            AlertDialog.Builder(requireContext()).setSingleChoiceItems(choices.toTypedArray(), index) { d, which ->
                listener?.onSelect(which)
                // The dialog closes right after the listener is told the picked index.
                d.dismiss()
            }.create()
    }

    fun showDialog(fm: FragmentManager, choices: List<CharSequence>, index: Int, listener: ChoicePanel.OnSelectListener) =
        ChoiceDialog(choices, index, listener).show(fm, TAG)

    fun showPopup(fm: FragmentManager, choices: List<CharSequence>, index: Int, listener: ChoicePanel.OnSelectListener) =
        showDialog(fm, choices, index, listener)
}

/*
 * The dialog shows a fixed message and an OK button, whose null listener only closes it. show
 * builds the fragment, sets whether back and outside taps close it, and stores the transmit in its
 * arguments, which the fragment keeps when it is recreated.
 */
package lockscreen

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import com.ixvonex.plus.R

/** The guide shown when the user comes back to the app from the lock screen. */
class LockScreenGuide : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setMessage(R.string.lock_screen_guide).setPositiveButton(android.R.string.ok, null).create()

    companion object {
        const val TAG = "lock_screen_guide"

        fun show(fm: FragmentManager, transmit: ILanvoTixTransmit, cancelable: Boolean) {
            LockScreenGuide().apply {
                isCancelable = cancelable
                arguments = Bundle().apply { putSerializable("transmit", transmit) }
            }.show(fm, TAG)
        }
    }
}

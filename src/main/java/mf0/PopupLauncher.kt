/*
 * showPopup adds the permission popup under TAG, with the transmit in its arguments, or does
 * nothing once the manager has saved its state.
 */
package mf0

import android.app.AlertDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import com.ixvonex.module.video_play_detail_impl.R

/** The popup that explains why the popup player needs the draw-over-apps permission. */
object PopupLauncher {
    const val TAG = "popup_permission"

    /**
     * A nested class with no constructor arguments, so the framework can recreate it after a
     * configuration change.
     */
    class PermissionPopup : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?) =
            AlertDialog.Builder(requireContext()).setMessage(R.string.popup_permission_message)
                .setPositiveButton(android.R.string.ok, null).create()
    }

    fun showPopup(fm: FragmentManager, transmit: ILanvoTixTransmit) {
        // Showing after the state is saved would throw IllegalStateException, so the popup is
        // dropped instead.
        if (fm.isStateSaved) return
        PermissionPopup().apply { arguments = Bundle().apply { putSerializable("transmit", transmit) } }.show(fm, TAG)
    }
}

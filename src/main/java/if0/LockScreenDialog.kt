/*
 * Shows the lock-screen player as an alert dialog whose buttons resume or pause playback through
 * the listener, and keeps the latest info text and progress for it.
 */
package if0

import android.app.AlertDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import rn.ProgressInfo

/** The player shown over the lock screen: the playing video's info and progress, play/pause. */
class LockScreenDialog(private val listener: Listener? = null) : DialogFragment() {
    interface Listener {
        fun resumePlayback()
        fun restorePlayerIfNeeded()
        fun pauseOnLock()
    }

    var info: String = ""
        private set
    var progress: ProgressInfo? = null
        private set

    /**
     * The message is info as it stands when the dialog is built; later changes arrive through
     * updateInfo.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?) =
        AlertDialog.Builder(requireContext()).setMessage(info)
            .setPositiveButton(android.R.string.ok) { _, _ -> listener?.resumePlayback() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> listener?.pauseOnLock() }.create()

    fun show(fm: FragmentManager) {
        // Skipped once state has been saved, because showing a fragment then would throw.
        if (!fm.isStateSaved) show(fm, TAG)
    }

    override fun dismiss() {
        // Closes only when attached; allowing state loss lets it close even after state is saved.
        if (isAdded) super.dismissAllowingStateLoss()
    }

    fun updateInfo(thumbnailUrl: String?, title: String?, uploader: String, hasPrevious: Boolean, hasNext: Boolean) {
        // A null title leaves only the uploader line; otherwise the title and the uploader go on
        // two lines.
        info = listOfNotNull(title, uploader).joinToString("\n")
        (dialog as? AlertDialog)?.setMessage(info)
    }

    fun setProgress(progress: ProgressInfo) {
        this.progress = progress
    }

    companion object {
        const val TAG = "lock_screen_dialog"
    }
}

/*
 * List row showing a file name with a button that passes its FeedbackFile and row position to
 * OnFileClickListener; unbind removes the handler.
 */
package app.feedback.ui

import android.view.View
import com.ixvonex.module.feedback.R
import databinding.FileBinding
import lifecycleadapter.BaseItem
import model.FeedbackFile

internal class FeedbackFileItem(
    private val fileName: String,
    private val entity: FeedbackFile,
    private val listener: OnFileClickListener
) : BaseItem<FileBinding>() {

    /**
     * Lets the owner find which file a row holds.
     */
    fun getEntity(): FeedbackFile {
        return entity
    }

    override fun layoutId() = R.layout.t0

    override fun createBinding(itemView: View) = FileBinding.bind(itemView)

    override fun unbind(binding: FileBinding) {
        binding.button.setOnClickListener(null)
    }

    override fun bind(
        binding: FileBinding,
        position: Int,
        payloads: List<Any>
    ) {
        binding.fileName = fileName
        binding.button.setOnClickListener {
            // position is the one given to this bind call, captured in the handler.
            listener.onFileSelected(entity, position)
        }
    }

    interface OnFileClickListener {
        fun onFileSelected(entity: FeedbackFile, position: Int)
    }
}

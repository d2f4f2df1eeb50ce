/*
 * Shows an undo button in the list and forwards each tap to the onUndo callback given at
 * construction. bind attaches the handler, and unbind clears the binding and detaches it.
 */
package app.feed.items

import android.view.View
import com.ixvonex.page.list_business_impl.R
import databinding.UndoBinding
import lifecycleadapter.BaseItem

class UndoItem(private val onUndo: () -> Unit) : BaseItem<UndoBinding>() {

    override fun layoutId(): Int =
        R.layout.undo

    override fun createBinding(itemView: View) = UndoBinding.bind(itemView)

    override fun unbind(binding: UndoBinding) {
        binding.unbind()
        binding.undoButton.setOnClickListener(null)
    }

    override fun bind(binding: UndoBinding, position: Int, payloads: List<Any>) {
        binding.undoButton.setOnClickListener { view ->
            onUndoClick(view)
        }
    }

    /**
     * Takes the view only to match the click lambda; the callback receives nothing.
     */
    private fun onUndoClick(view: View) {
        onUndo()
    }

}

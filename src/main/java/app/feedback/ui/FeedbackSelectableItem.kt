/*
 * Option row showing a text and a selected flag; tapping it passes content to onSelectedChanged.
 * setSelected only changes the field, which reaches the view on the next bind. Text layout runs
 * through PrecomputedTextCompat, with the Future kept in textFuture and reused while the
 * TextView's metrics params match.
 */
package app.feedback.ui

import android.view.View
import androidx.core.text.PrecomputedTextCompat
import androidx.core.widget.TextViewCompat
import com.ixvonex.module.feedback.R
import databinding.SelectableBinding
import lifecycleadapter.BaseItem
import model.FeedbackOption
import java.util.concurrent.Future

internal class FeedbackSelectableItem(
    private val item: FeedbackOption,
    private val content: String,
    private var selected: Boolean,
    private val onSelectedChanged: (String) -> Unit
) : BaseItem<SelectableBinding>() {

    private var textFuture: Future<PrecomputedTextCompat>? = null

    fun getContent(): String {
        return content
    }

    fun isSelected(): Boolean {
        return selected
    }

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    override fun layoutId() = R.layout.nq

    override fun createBinding(itemView: View) = SelectableBinding.bind(itemView)

    override fun unbind(binding: SelectableBinding) {
        binding.root.setOnClickListener(null)
    }

    override fun bind(
        binding: SelectableBinding,
        position: Int,
        payloads: List<Any>
    ) {
        binding.content = content
        binding.selected = selected
        val textView = binding.textView
        // Precompute text
        val params = TextViewCompat.getTextMetricsParams(textView)
        // f.get() waits for the cached result so its params can be compared; on a mismatch, such
        // as a changed text size, a new future replaces the cache. The null executor leaves the
        // choice of executor to the library.
        val future = textFuture.let {
            it?.takeIf { f ->
                params == f.get().params
            }
        } ?: PrecomputedTextCompat.getTextFuture(
            content, params, null
        ).also { textFuture = it }
        textView.setTextFuture(future)

        binding.root.setOnClickListener { onSelectedChanged(content) }
    }
}

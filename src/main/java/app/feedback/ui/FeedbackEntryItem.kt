/*
 * List row for one FeedbackEntry: the binding gets the entry, and the title is set in code.
 */
package app.feedback.ui

import android.view.View
import com.ixvonex.module.feedback.R
import databinding.EntryBinding
import imageloader.ImageLoader
import lifecycleadapter.BaseItem
import model.FeedbackEntry
import res.ResourceUtils

/**
 * 反馈条目 Item。
 * - 展示键/值对和图标；
 */
internal class FeedbackEntryItem(
    private val item: FeedbackEntry
) : BaseItem<EntryBinding>() {

    override fun layoutId() = R.layout.vg

    override fun createBinding(itemView: View) = EntryBinding.bind(itemView)

    /**
     * Stops image loading for the thumbnail when the row is released.
     */
    override fun unbind(binding: EntryBinding) {
        ImageLoader.clear(binding.thumbnail)
    }

    override fun bind(
        binding: EntryBinding,
        position: Int,
        payloads: List<Any>
    ) {
        binding.item = item
        // A localized label, a colon, then item.value, e.g. label "Size" and value 12 give
        // "Size:12".
        binding.title.text = "${ResourceUtils.getString(R.string.w)}:${item.value}"
    }
}

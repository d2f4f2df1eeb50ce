/*
 * Shows a MixesBean as a half-width card, with no click handling. Bind hands the bean and position
 * to the data binding, and unbind clears the thumbnail image load.
 */
package app.feed.items

import android.view.View
import bean.MixesBean
import com.ixvonex.page.list_business_impl.R
import databinding.MixesCardBinding
import diff.DiffItem
import imageloader.ImageLoader
import lifecycleadapter.BaseItem

class MixesCardItem(
    private val mixesBean: MixesBean,
) : BaseItem<MixesCardBinding>() {

    override fun getSpanSize(
        totalSpanCount: Int,
        position: Int,
    ): Int = totalSpanCount / 2

    override fun getLayoutId(): Int = R.layout.item_mixes_card

    override fun createBinding(itemView: View): MixesCardBinding {
        return MixesCardBinding.bind(itemView)
    }

    override fun unbind(binding: MixesCardBinding) {
        ImageLoader.clear(binding.ivThumbnail)
    }

    override fun bind(binding: MixesCardBinding, position: Int, payloads: List<Any>) {
        binding.setMixesBean(mixesBean)
        binding.setPosition(position)
    }

    /**
     * Two cards count as the same when their mixes urls are equal, whatever else differs.
     */
    override fun isSameItem(other: DiffItem<*>): Boolean {
        if (other !is MixesCardItem) return false
        return mixesBean.url == other.mixesBean.url
    }

}

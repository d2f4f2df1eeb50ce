/*
 * Binds a TitleBean to a title row and turns taps on its five views into calls to an optional
 * callback. bindView sets the bean and position on the binding and installs the listeners, and
 * unbindView removes them again. A tap on the title, icon, description or surrounding layout
 * reports TitlePosition.Title, and only the end button reports TitlePosition.End. Each call also
 * passes the bean, the bound position and transmit.cloneAll().
 */
package app.page.list

import android.view.View
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import com.ixvonex.page.list_business_impl.R
import bean.TitleBean
import databinding.TitleBinding
import lifecycleadapter.BaseItem
import click.TitlePosition
import adapter.DiffItem

class TitleItem(
    private val titleBean: TitleBean,
    private val transmit: ILanvoTixTransmit,
    private val callback: ((TitlePosition, View, TitleBean, Int, ILanvoTixTransmit) -> Boolean)?
): BaseItem<TitleBinding>() {
    override fun createBinding(itemView: View): TitleBinding = TitleBinding.bind(itemView)

    override fun getLayoutRes(): Int = R.layout.item_list_title

    /**
     * The listeners capture the position given to this bind, so the index passed to the callback
     * is the one from the most recent bind. Payloads are ignored.
     */
    override fun bindView(binding: TitleBinding, position: Int, payloads: List<Any>) {
        binding.setPosition(position)
        binding.setTitleBean(titleBean)

        binding.title.setOnClickListener { onTitleClick(it, position) }
        binding.titleIcon.setOnClickListener { onTitleIconClick(it, position) }
        binding.titleDesc.setOnClickListener { onTitleDescClick(it, position) }
        binding.titleLayout.setOnClickListener { onTitleLayoutClick(it, position) }
        binding.endButton.setOnClickListener { onEndClick(it, position) }
    }

    /**
     * Clearing every listener keeps a recycled view from reporting taps to this item after it is
     * unbound.
     */
    override fun unbindView(binding: TitleBinding) {
        binding.title.setOnClickListener(null)
        binding.titleIcon.setOnClickListener(null)
        binding.titleDesc.setOnClickListener(null)
        binding.titleLayout.setOnClickListener(null)
        binding.endButton.setOnClickListener(null)

    }

    /**
     * Only the title text is compared, so a bean that differs in any other field still counts as
     * the same content. Any item that is not a TitleItem counts as different.
     */
    override fun isSameContent(other: DiffItem<*>): Boolean = when {
        other !is TitleItem -> false
        else -> other.titleBean.title == titleBean.title
    }

    private fun onTitleIconClick(view: View, position: Int) {
        // cloneAll is called at tap time, not at bind time. With a null callback nothing is called
        // at all.
        callback?.invoke(TitlePosition.Title, view, titleBean, position, transmit.cloneAll())
    }

    private fun onTitleClick(view: View, position: Int) {
        callback?.invoke(TitlePosition.Title, view, titleBean, position, transmit.cloneAll())
    }

    private fun onTitleDescClick(view: View, position: Int) {
        callback?.invoke(TitlePosition.Title, view, titleBean, position, transmit.cloneAll())
    }

    private fun onEndClick(view: View, position: Int) {
        // This is the one handler that reports End rather than Title.
        callback?.invoke(TitlePosition.End, view, titleBean, position, transmit.cloneAll())
    }

    private fun onTitleLayoutClick(view: View, position: Int) {
        callback?.invoke(TitlePosition.Title, view, titleBean, position, transmit.cloneAll())
    }

}

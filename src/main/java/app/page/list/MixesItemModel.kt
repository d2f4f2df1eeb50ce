/*
 * Wraps one MixesBean as a list row whose single content item depends on the row style: big, small
 * or two-column. Any other style is rejected when the model is constructed. The model reports its
 * style and the bean's url through getType and getItemUrl, and showUndo swaps the content for a
 * card in the two-column case.
 */
package app.page.list

import android.view.View
import app.mix.list.MixBigItem
import app.mix.list.MixSmallItem
import app.mix.list.MixTwoColumnItem
import app.feed.items.MixesCardItem
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.option.IBusinessActionItem
import scene.Scene
import bean.MixesBean
import click.MixesPosition
import itemtype.ItemType
import adapter.BaseViewModel
import mixes.MixesBridge
import music.MusicIcon
import model.Stylable
import java.util.Locale

class MixesItemModel(
    val mixesBean: MixesBean,
    private val undo: (Url: String, IBusinessActionItem?) -> Unit,
    private val style: ItemType,
    private val scene: Scene,
    private val transmit: ILanvoTixTransmit,
    private val musicIcon: MusicIcon,
    private val onClick: ((clickType: MixesPosition, view: View, mixesBean: MixesBean, index: Int, transmit: ILanvoTixTransmit?) -> Boolean)?
) :
    BaseViewModel(), Stylable, MixesBridge {
    init {
         // The item is chosen once, here. Only the big layout receives musicIcon, and the small
         // and two-column items get the same bean, scene, transmit and click callback.
         setItem(when (style) {
            ItemType.YTB_BIG -> MixBigItem(
                mixesBean,
                scene,
                transmit,
                musicIcon,
                onClick
            )
            ItemType.YTB_SMALL -> MixSmallItem(mixesBean, scene, transmit, onClick)
            ItemType.YTB_TWO_COLUMN->MixTwoColumnItem(mixesBean, scene, transmit, onClick)
            else -> throw IllegalArgumentException("UnSupport item style: ${style.name.lowercase(Locale.US)}")
        })
    }
    /**
     * This is declared after init, so it is assigned only once the content item exists; init does
     * not read it.
     */
    private val url:String=mixesBean.url


    override fun getType(): ItemType = style

    override fun getItemUrl(): String = url

    /**
     * There is nothing to build here because init has already set the content item.
     */
    override fun createModel() {}

    // Only the two-column style shows a replacement card; the others stay empty.
    override fun showUndo() {
        // This removes the content item set in init before any replacement is added, so the row
        // never holds both.
        clearItems()
        when(style){
            ItemType.YTB_TWO_COLUMN-> setItem(MixesCardItem(mixesBean))
            else -> {}
        }
    }
}

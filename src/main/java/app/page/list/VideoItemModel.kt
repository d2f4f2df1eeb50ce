/*
 * Wraps one VideoBean as a list row whose content item depends on the style: big, small or
 * two-column, with any other style rejected. createModel builds the content item, and showUndo
 * replaces it with an undo item. That item's action runs performUndo, which hands the url and the
 * bean's action item to the undo callback. An ExposureTracker serves as the presenter, and the
 * model also exposes the bean, transmit, url and style.
 */
package app.page.list

import android.view.View
import app.feed.items.BigVideoItem
import app.feed.items.SmallVideoMoreItem
import app.feed.items.TwoColumnVideoItem
import app.feed.items.UndoCardItem
import app.feed.items.UndoItem
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.option.IBusinessActionItem
import scene.Scene
import exposure.ExposureTracker
import bean.VideoBean
import click.ClickTarget
import itemtype.ItemType
import adapter.BaseViewModel
import music.MusicIcon
import video.ItemBridge
import video.VideoPresenter
import model.Stylable
import java.util.Locale

class VideoItemModel(
    private val videoBean: VideoBean,
    val undo:(Url: String, IBusinessActionItem?)->Unit,
    private val style: ItemType,
    private val scene: Scene,
    private val transmit: ILanvoTixTransmit,
    private val compactLayout: Boolean,
    private val musicIcon: MusicIcon,
    private val onClick:((clickTarget: ClickTarget, view: View, videoBean: VideoBean, index: Int, transmit: ILanvoTixTransmit)->Boolean)?,

    ): BaseViewModel(), Stylable, ItemBridge{

    override fun getVideoBean(): VideoBean =videoBean

    // The content item is created before the presenter and the url are set.
    init {
        // createModel reads only constructor properties, which are set before this runs, so the
        // later presenter and url fields are not needed yet.
        createModel()
    }

    /**
     * The presenter is built from the same bean, scene, transmit, compactLayout and musicIcon as
     * the big item, once per model.
     */
    private val presenter: VideoPresenter = ExposureTracker(videoBean, scene, transmit, compactLayout, musicIcon)

    private val url:String  = videoBean.url

    override fun getPresenter(): VideoPresenter = presenter


    override fun getTransmit(): ILanvoTixTransmit = transmit

    override fun getItemUrl(): String = url

    override fun getType(): ItemType = style

    // Replaces the content with an item that offers to undo the removal.
    override fun showUndo() {
        // Clearing before setting leaves exactly one item, the undo item.
        clearItems()
        setItem(when(style){
            ItemType.YTB_BIG->UndoItem {
                performUndo()
            }
            ItemType.YTB_SMALL -> UndoItem {
                performUndo()
            }
            // The two-column undo card also receives the bean, while the big and small undo items
            // take only the action.
            ItemType.YTB_TWO_COLUMN -> UndoCardItem(videoBean) {
                performUndo()
            }
            else -> throw IllegalArgumentException("UnSupport item style: ${style.name.lowercase(Locale.US)}")
        })
    }

    override fun createModel() {
        // Clearing first makes repeated calls replace the current item instead of adding another
        // one.
        clearItems()
        setItem(when(style){
            // compactLayout and musicIcon reach only the big item.
            ItemType.YTB_BIG-> BigVideoItem(videoBean, scene, transmit,compactLayout,musicIcon, onClick)
            ItemType.YTB_SMALL ->SmallVideoMoreItem(videoBean, scene, transmit,onClick)
            ItemType.YTB_TWO_COLUMN ->TwoColumnVideoItem(videoBean, scene, transmit, onClick)
            else -> throw IllegalArgumentException("UnSupport item style: ${style.name.lowercase(Locale.US)}")
        })
    }


    fun performUndo() {
        // Without an action item the undo callback is not called, so the tap does nothing here.
        videoBean.actionItem?.let{
            // url is read here, after construction, so it is already assigned even though init ran
            // before its declaration.
            undo.invoke(url, it)
        }
    }
}

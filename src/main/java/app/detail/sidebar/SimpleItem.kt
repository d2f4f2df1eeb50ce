/*
 * Supplies a list row that inflates the simple player-actions layout with no data or listeners;
 * bind leaves the view untouched, so the layout alone decides its look.
 */
package app.detail.sidebar

import android.view.View
import com.ixvonex.module.video_play_detail_impl.R
import databinding.SimpleBinding
import lifecycleadapter.BaseItem

class SimpleItem : BaseItem<SimpleBinding>() {

    override fun getLayoutRes(): Int {
        return R.layout.item_player_actions_simple
    }

    override fun createBinding(itemView: View): SimpleBinding {
        return SimpleBinding.bind(itemView)
    }

    override fun bind(viewBinding: SimpleBinding, position: Int, payloads: List<Any>) {
        // do nothing.
    }

}

/*
 * Binds one channel row in a list: it shows the title, the channel name and an avatar, plus a
 * subscribe button whose label, background and text colour depend on the subscribed and dark
 * flags. Taps on the row and on the button go to a ChannelSectionListener along with the channelId
 * flag. onUnbind undoes what onBind sets up, so a recycled view keeps no click handler or pending
 * image load from this item.
 */
package app.detail.sidebar

import android.view.View
import androidx.core.content.ContextCompat
import com.ixvonex.module.detail_common.init.DetailApp
import com.ixvonex.module.video_play_detail_impl.R
import databinding.ChannelSectionBinding
import diff.DiffItem
import imageloader.ImageLoader
import avatar.AvatarOptions
import lifecycleadapter.BaseItem

class ChannelSectionItem(

    private val title: String?,
    private val channelName: String?,
    private val avatarUrl: String?,

    val subscribed: Boolean,

    private val subscribeVisible: Boolean,
    val dark: Boolean,
    val channelId: Boolean,

    var selected: Boolean = false,
    private val listener: ChannelSectionListener

) : BaseItem<ChannelSectionBinding>() {

    interface ChannelSectionListener {

        fun onChannelClick(channelId: Boolean)

        /**
         * The source string tells the receiver where the tap came from; this item always passes
         * "section".
         */
        fun onSubscribeClick(channelId: Boolean,
            source: String
        )

    }

    override fun getLayoutRes(): Int {
        return R.layout.ch;
    }

    /**
     * Clearing both handlers and the image load stops a reused view from firing into, or loading
     * for, a row that is gone.
     */
    override fun onUnbind(binding: ChannelSectionBinding) {
        ImageLoader.clear(binding.detailUploaderThumbnailView)
        binding.channelView.setOnClickListener(null)
        binding.detailChannelSubscribe.setOnClickListener(null)
    }

    override fun onBind(binding: ChannelSectionBinding,
        position: Int,
        payloads: List<Any>
    ) {

        binding.channelView.setOnClickListener(
            View.OnClickListener { view -> onChannelClicked(view) }
        )

        binding.detailChannelSubscribe.setOnClickListener(
            View.OnClickListener { view -> onSubscribeClicked(view) }
        )

        ImageLoader.load(
            binding.detailUploaderThumbnailView, avatarUrl, AvatarOptions.DISPLAY_AVATAR_OPTIONS
        )

        binding.titleView.text = title

        // A null or empty name shows a fixed string resource instead, so the view is never blank.
        if (channelName == null || channelName.length == 0) {
            binding.channelNameView.setText(R.string.mx)
        } else {
            binding.channelNameView.text = channelName
        }

        binding.detailChannelSubscribe.visibility =
            if (subscribeVisible) View.VISIBLE else View.GONE
        // The label is set even when the button is hidden, so it is already right if a later bind
        // shows the button.
        binding.detailChannelSubscribe.setText(if (subscribed) R.string.vk else R.string.m)

        // The background is picked from a two-by-two choice: dark and subscribed gives tv, dark
        // and not subscribed gives b, light and subscribed gives 0, which removes any background,
        // and light and not subscribed gives y.
        val background = if (dark) {
            if (subscribed) R.drawable.tv else R.drawable.b
        } else {
            if (subscribed) 0 else R.drawable.y
        }

        binding.detailChannelSubscribe.setBackgroundResource(background)

        // The text colour follows the same two-by-two choice and is resolved against the
        // application context.
        val color: Int = if (dark) {
            if (subscribed) android.R.color.white else R.color.rj
        } else {
            if (subscribed) R.color.v else R.color.b
        }
        binding.detailChannelSubscribe.setTextColor(
            ContextCompat.getColor(DetailApp.app(),
                color
            )
        )
    }


    /**
     * Identity uses only title and channelId, so a change in subscribed, dark or selected alone
     * does not turn this into a different item.
     */
    override fun isSameItem(other: DiffItem<*>): Boolean {
        return other is ChannelSectionItem
            && other.title == title
            && other.channelId == channelId
    }

    override fun onCreateBinding(itemView: View): ChannelSectionBinding {
        return ChannelSectionBinding.bind(itemView)
    }

    private fun onChannelClicked(view: View) {
        listener.onChannelClick(channelId)
    }

    private fun onSubscribeClicked(view: View) {
        listener.onSubscribeClick(channelId, "section")
    }

}

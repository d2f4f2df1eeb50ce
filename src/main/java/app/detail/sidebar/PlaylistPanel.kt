/*
 * Keeps the state of a playlist header panel in LiveData and applies it to a lazily inflated
 * ViewStub. Call bindStub before the stub inflates: it registers the inflate callback, which binds
 * the layout to this panel and starts watching playlistMode, and it links the visibility of the
 * stub and the shadow view to the visible flag. updateFromItem is where play-queue changes come
 * in. It decides visibility, then fills the title, channel name, mode and index text, which are
 * exposed through getters, and the binding receives this panel as its panel variable.
 */
package app.detail.sidebar

import android.util.TypedValue
import android.view.View
import android.view.ViewStub
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.ixvonex.module.detail_common.init.DetailApp
import com.ixvonex.module.video_play_detail_impl.R
import databinding.PlaylistPanelBinding
import playlist.PlaylistQueue
import queue.PlayQueue
import queue.SimplePlayQueue
import themeutils.ThemeViews

class PlaylistPanel internal constructor(private val listener: PlaylistPanelListener) {

    interface PlaylistPanelListener {
        fun onPanelClick()
    }

    /**
     * Starts false, so the panel stays hidden until a supported queue arrives.
     */
    private val visible = MutableLiveData(false)

    /**
     * The mode picks the icon and whether the index is shown; it starts as "playlistInfo".
     */
    private val playlistMode = MutableLiveData<String>("playlistInfo")

    private val title = MutableLiveData<String>()

    private val channelName = MutableLiveData<String>()

    private val indexText = MutableLiveData<String>()

    fun bindStub(
        viewStub: ViewStub, shadowView: View,
        themeBackground: Boolean, lifecycleOwner: LifecycleOwner
    ) {
        // Making a ViewStub VISIBLE inflates it, so the first time visible becomes true,
        // onStubInflated runs.
        viewStub.setOnInflateListener { stub, view ->
            onStubInflated(themeBackground, lifecycleOwner, stub, view)
        }

        // A null value counts as hidden, just like false.
        visible.observe(lifecycleOwner, Observer { isVisible ->
            val visibility = if (isVisible == true) View.VISIBLE else View.GONE
            viewStub.visibility = visibility
            shadowView.visibility = visibility
        })
    }

    private fun onStubInflated(
        themeBackground: Boolean, owner: LifecycleOwner, stub: ViewStub,
        view: View
    ) {
        val binding = PlaylistPanelBinding.bind(view)
        if (themeBackground) {
            // The panel background comes from a theme attribute, so it follows the current theme.
            val value = TypedValue()
            binding.root.context.theme.resolveAttribute(
                R.attr.tv,
                value, true
            )

            binding.root.setBackgroundResource(value.resourceId)
        }

        binding.lifecycleOwner = owner
        binding.panel = this
        // Applies the bound LiveData values at once, so the first frame shows the current title
        // and index.
        binding.executePendingBindings()

        bindPlaylistPanel(binding, owner)
    }

    private fun bindPlaylistPanel(binding: PlaylistPanelBinding, owner: LifecycleOwner) {
        // "playlistInfo" shows the index with one icon, "mixInfo" hides it with another, and any
        // other mode, "queue" included, shows the index with a third icon.
        playlistMode.observe(owner, Observer {
            when (it) {
                "playlistInfo" -> {
                    binding.tvVideoIndex.visibility = View.VISIBLE
                    ThemeViews.setImageAttr(binding.ivIcon, R.attr.q)
                }
                "mixInfo" -> {
                    binding.tvVideoIndex.visibility = View.GONE
                    ThemeViews.setImageAttr(binding.ivIcon, R.attr.af)
                }
                else -> {
                    binding.tvVideoIndex.visibility = View.VISIBLE
                    ThemeViews.setImageAttr(binding.ivIcon, R.attr.ls)
                }
            }
        })
    }

    fun getVisibleLiveData(): MutableLiveData<Boolean> {
        return visible
    }

    fun getTitle(): MutableLiveData<String> {
        return title
    }

    fun getChannelName(): MutableLiveData<String> {
        return channelName
    }

    fun getIndexText(): MutableLiveData<String> {
        return indexText
    }

    fun getPlaylistMode(): MutableLiveData<String> {
        return playlistMode
    }

    /**
     * Skipping an equal value avoids notifying observers again. setVisible follows the same
     * pattern.
     */
    internal fun setPlaylistMode(mode: String) {
        if (mode == playlistMode.value) {
            return
        }

        playlistMode.value = mode
    }

    fun getListener(): PlaylistPanelListener {
        return listener
    }

    fun isVisible(): Boolean {
        return visible.value == true
    }

    internal fun setVisible(isVisible: Boolean) {
        if (isVisible == visible.value) {
            return
        }

        visible.value = isVisible
    }

    internal fun updateFromItem(item: PlayQueue?) {
        // A null or empty queue hides the panel. Only SimplePlayQueue and PlaylistQueue show it,
        // and any other queue type hides it.
        if (item == null || item.isEmpty()) {
            setVisible(false)
            return
        }

        if (item is SimplePlayQueue || item is PlaylistQueue) {
            setVisible(true)
            updateInfo(item)

            // updateInfo has already set the mode for this queue, so a mix leaves indexText at its
            // previous value.
            if (playlistMode.value != "mixInfo") {
                updateIndex(item)
            }

        } else {
            setVisible(false)
        }
    }

    private fun updateInfo(item: PlayQueue) {
        // A PlaylistQueue supplies its own contentType as the mode. Every other queue gets
        // "queue", the title comes from a string resource, and the channel line shows the current
        // item's title, or "" when there is none.
        if (item is PlaylistQueue) {
            setPlaylistMode(item.contentType)

            title.value = item.title
            channelName.value = item.channelName
        } else {
            setPlaylistMode("queue")

            title.value = if (item is SimplePlayQueue) {
                DetailApp.app().getString(R.string.oh)
            } else {
                DetailApp.app().getString(R.string.oh) +
                    " - " + item.javaClass.simpleName
            }

            channelName.value = item.getCurrentItem()?.title ?: ""
        }
    }

    // Shows the 1-based position out of the remaining count
    private fun updateIndex(item: PlayQueue?) {
        if (item == null || item.isEmpty()) {
            indexText.value = ""
        } else {
            // For example, index 2, count 10 and hidden count 3 give "3/7".
            indexText.value = (item.getIndex() + 1).toString() + "/" +
                (item.getCount() - item.getHiddenCount())
        }
    }
}

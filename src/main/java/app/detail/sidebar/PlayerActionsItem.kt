/*
 * Builds the horizontal row of player action buttons for a video detail screen and routes their
 * taps to an ActionListener. getItems reads a key order from ItemOrderProvider and turns each
 * known key into an action model through a create method. That method returns null when its flag
 * is off. Report and block are appended last. bind hands the list to a per-instance ItemAdapter
 * and sends clicks to onItemClick, which maps each item id back to a listener call. The newLayout
 * flag, read once per instance, switches most buttons between icon and text styles.
 */
package app.detail.sidebar

import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvonex.module.detail_common.init.DetailApp
import com.ixvonex.module.video_play_detail_impl.R
import com.ixvonex.module.detail_interface.R as DetailInterfaceR
import databinding.PlayerActionsBinding
import res.ResourceUtils
import lifecycleadapter.BaseItem
import adapter.ItemAdapter
import actions.ActionItem
import actions.DualIconItem
import actions.IconItem
import actions.LikeItem
import actions.SpacerItem
import actions.TextItem
import formatting.CountFormatter
import features.FeatureFlags
import skins.ThemeDrawables
import themes.ThemeUtils
import lists.ActionModel
import lists.DiffItem
import lists.ItemModel
import settings.ThemeSettings
import music.MusicIcon
import ordering.ItemOrderProvider

/**
 * Each constructor flag gates or styles one button, and nothing here changes them later. A
 * different flag value therefore needs a new instance, as copyWithDarkTheme shows.
 */
class PlayerActionsItem(
    val addToEnabled: Boolean,
    private val liveChatEnabled: Boolean,
    private val bgEnabled: Boolean,
    private val bgText: CharSequence?,
    private val darkTheme: Boolean,
    private val popupStyled: Boolean,
    private val popupEnabled: Boolean,
    val shareEnabled: Boolean,
    private val likeEnabled: Boolean,
    private val likeAltIcon: Boolean,
    private val dislikeStyled: Boolean,
    private val likeCount: Long,
    private val likeDislikeEnabled: Boolean,
    private val commentEnabled: Boolean,
    private val musicIcon: MusicIcon,
    private val listener: ActionListener
) : BaseItem<PlayerActionsBinding>() {

    /**
     * Receives every tap routed by onItemClick and by the new-layout LikeItem; those paths always
     * pass fullscreen false, and onComment also gets openCommentList false.
     */
    interface ActionListener {
        fun onLike(fullscreen: Boolean)
        fun onDislike(fullscreen: Boolean)
        fun onComment(fullscreen: Boolean, openCommentList: Boolean)
        fun onMusicMode(icon: MusicIcon)
        fun onAddTo()
        fun onReport()
        fun onLiveChat()
        fun onPopup()
        fun onBackground()
        fun onShare()
        fun onBlock()
    }

    /**
     * Holds the list built by the first getItems call; later binds reuse it, so titles and
     * drawables stay resolved against the first root view this instance was bound to.
     */
    private var cachedItems: List<ActionModel>? = null
    /**
     * One adapter per item instance, reattached to whichever recycler binds this item; unbind
     * empties it but keeps it.
     */
    val adapter: ItemAdapter<ItemModel> by lazy {
        ItemAdapter<ItemModel>()
    }
    /**
     * Evaluated once on first use, so a flag change while this instance lives does not switch it
     * between layouts; the create methods branch on it.
     */
    val newLayout: Boolean by lazy {
        FeatureFlags.isPlayerIconsUiEnabled()
    }

    fun isDarkTheme(): Boolean {
        return darkTheme
    }

    fun isPopupStyled(): Boolean {
        return popupStyled
    }

    fun getLikeEnabled(): Boolean {
        return likeEnabled
    }

    fun getLiveChatEnabled(): Boolean {
        return liveChatEnabled
    }

    /**
     * The click listener is installed on each bind because unbind removes it; the root view is
     * then tagged with player_actions_bound.
     */
    override fun bind(binding: PlayerActionsBinding, position: Int, payloads: List<Any>) {
        binding.setIsLoading(false)
        binding.setIsLightTheme(!ThemeSettings.get().isDarkMode)
        binding.recycler.adapter = adapter
        adapter.setItems(getItems(binding.root))
        adapter.setOnItemClickListener({ item, view -> onItemClick(item, view) })
        binding.root.setTag(R.id.player_actions_bound, true)
    }

    /**
     * Any two PlayerActionsItem instances count as the same entry, so a copy such as the one from
     * copyWithDarkTheme replaces this row in place rather than being a new row.
     */
    override fun sameAs(item: DiffItem<*>): Boolean {
        return item is PlayerActionsItem
    }

    override fun unbind(viewBinding: PlayerActionsBinding) {
        super.unbind(viewBinding)
        // Empties the adapter so the detached recycler holds no models; cachedItems is kept, so
        // the next bind refills from the cache.
        adapter.clear()
        adapter.setOnItemClickListener(null)
    }

    /**
     * Unknown keys and disabled buttons both yield null and are dropped by mapNotNull. For
     * example, an order of like, dislike, share with likeEnabled and newLayout true gives a
     * LikeItem then a share IconItem, since the dislike slot returns null.
     */
    private fun getItems(root: View): List<ActionModel> {
        cachedItems?.let { return it }
        val order = ItemOrderProvider().items()
        val items = order.mapNotNull { type ->
            when (type) {
                "live_chat" -> {
                    createLiveChatItem(root)
                }
                "comment" -> {
                    createCommentItem(root)
                }
                "like" -> {
                    createLikeItem(root)
                }
                "dislike" -> {
                    createDislikeItem(root)
                }
                "popup" -> {
                    createPopupItem(root)
                }
                "bg" -> {
                    createBgItem(root)
                }
                "share" -> {
                    createShareItem(root)
                }
                "add_to" -> {
                    createAddToItem(root)
                }
                "music_mode" -> {
                    createMusicModeItem(root)
                }
                else -> {
                    null
                }
            }
        }.toMutableList()
        // Report and block do not come from the order list; when their feature flags allow, they
        // always sit at the end, report before block.
        createReportItem(root)?.let(items::add)
        createBlockItem(root)?.let(items::add)

        cachedItems = items
        return items
    }

    private fun onItemClick(action: DiffItem<ItemModel>, view: View) {
        // Only ActionItem rows carry an id; other rows, and ids with no branch below, produce no
        // listener call.
        if (action !is ActionItem) return
        when (action.itemId()) {
            "live_chat" -> {
                listener.onLiveChat()
            }
            "comment" -> {
                listener.onComment(false, false)
            }
            "like" -> {
                // With likeDislikeEnabled false the like and dislike buttons still appear and take
                // taps, but the taps are dropped here.
                if (likeDislikeEnabled)
                    listener.onLike(false)
            }
            "dislike" -> {
                if (likeDislikeEnabled)
                    listener.onDislike(false)
            }
            "add_to" -> {
                listener.onAddTo()
            }
            "share" -> {
                listener.onShare()
            }
            "report" -> {
                listener.onReport()
            }
            "popup" -> {
                listener.onPopup()
            }
            "bg" -> {
                listener.onBackground()
            }
            "music_mode" -> {
                listener.onMusicMode(musicIcon)
            }
            "block" -> {
                listener.onBlock()
            }
        }
    }

    /**
     * Called from createBinding, so every binding gets its horizontal layout manager before bind
     * attaches the adapter.
     */
    private fun setupRecycler(binding: PlayerActionsBinding) {
        binding.recycler.layoutManager = LinearLayoutManager(
            binding.root.context, LinearLayoutManager.HORIZONTAL, false
        )
    }

    /**
     * Returns a copy that differs only in darkTheme and popupStyled and shares the same listener.
     * The copy starts with no cached list, its own adapter and its own newLayout read, so its
     * first bind rebuilds every button with the new styling.
     */
    fun copyWithDarkTheme(
        darkTheme: Boolean,
        popupStyled: Boolean
    ): PlayerActionsItem {
        return PlayerActionsItem(
            addToEnabled = addToEnabled,
            liveChatEnabled = liveChatEnabled,
            bgEnabled = bgEnabled,
            bgText = bgText,
            darkTheme = darkTheme,
            popupStyled = popupStyled,
            popupEnabled = popupEnabled,
            shareEnabled = shareEnabled,
            likeEnabled = likeEnabled,
            likeAltIcon = likeAltIcon,
            dislikeStyled = dislikeStyled,
            likeCount = likeCount,
            likeDislikeEnabled = likeDislikeEnabled,
            commentEnabled = commentEnabled,
            musicIcon = musicIcon,
            listener = listener
        )
    }

    private fun createCommentItem(root: View): ActionModel? {
        // Uses the detail interface module's commentIcon attribute and stays a TextItem in both
        // layouts.
        if (!commentEnabled) return null
        return TextItem(
            id = "comment",
            title = ResourceUtils.getString( R.string.comment),
            icon = ThemeUtils.drawableAttr( root, DetailInterfaceR.attr.commentIcon)
        )
    }

    private fun createLikeItem(root: View): ActionModel? {
        if (!likeEnabled) return null
        // The new layout uses one LikeItem that reports both "like" and "dislike" taps, always
        // with fullscreen false, behind the same likeDislikeEnabled guard as the old layout.
        return if (newLayout) {
            LikeItem(
                likeCount = likeCount,
                isAltIcon = likeAltIcon,
                dislikeStyled = dislikeStyled,
                listener = {
                    if (likeDislikeEnabled) when (it) {
                        "like" -> listener.onLike(false)
                        "dislike" -> listener.onDislike(false)
                    }
                }
            )
        } else {
            TextItem(
                id = "like",
                title = if (likeCount > 0) {
                    CountFormatter.format(DetailApp.get(), likeCount)
                } else ResourceUtils.getString( R.string.like),
                icon = ThemeUtils.drawableAttr(root,
                    if (likeAltIcon) R.attr.likeIconAlt else R.attr.likeIcon
                )
            )
        }
    }

    /**
     * Returns null in the new layout because LikeItem already reports dislike taps, which avoids a
     * second dislike button.
     */
    private fun createDislikeItem(root: View): ActionModel? {
        /** see [LikeItem] **/
        if (!likeEnabled || newLayout) return null
        return TextItem(
            id = "dislike",
            title = ResourceUtils.getString( R.string.dislike),
            icon = ThemeUtils.drawableAttr(root,
                if (dislikeStyled) R.attr.dislikeIconStyled else R.attr.dislikeIcon
            )
        )
    }

    private fun createAddToItem(root: View): ActionModel? {
        if (!addToEnabled) return null
        val title = ResourceUtils.getString( R.string.add_to)
        val icon = ThemeUtils.drawableAttr(root, R.attr.addToIcon)
        return if (newLayout) {
            IconItem(
                id = "add_to",
                title = title,
                icon = icon
            )
        } else {
            TextItem(
                id = "add_to",
                title = title,
                icon = icon
            )
        }
    }

    private fun createShareItem(root: View): ActionModel? {
        if (!shareEnabled) return null
        // In the old layout this slot yields a SpacerItem instead of a share button; shareEnabled
        // still decides whether the slot exists at all.
        return if (newLayout) {
            val title = ResourceUtils.getString( R.string.share)
            val icon =  ThemeUtils.drawableAttr(root, R.attr.shareIcon)
            IconItem(
                id = "share",
                title = title,
                icon = icon
            )
        } else SpacerItem()
    }

    private fun createReportItem(root: View): ActionModel? {
        // Gated by a global feature flag rather than a constructor field, so no constructor
        // argument can hide it.
        if (!FeatureFlags.isReportEnabled()) return null
        val title = ResourceUtils.getString( R.string.report)
        val icon = ThemeUtils.drawableAttr(root, R.attr.reportIcon)
        return if (newLayout) {
            IconItem(
                id = "report",
                title = title,
                icon = icon
            )
        } else {
            TextItem(
                id = "report",
                title = title,
                icon = icon
            )
        }
    }

    private fun createPopupItem(root: View): ActionModel? {
        if (!popupEnabled) return null
        val title = ResourceUtils.getString(R.string.popup)
        // popupStyled picks a fixed highlighted drawable and the highlight color read through the
        // view. Otherwise the themed popup icon is tinted with the secondary text color; both
        // layouts also tint on touch.
        val icon = if (popupStyled) {
            AppCompatResources.getDrawable(root.context, R.drawable.popup_play_highlighted)
        } else ThemeUtils.drawableAttr(root, R.attr.popupIcon)
        val tint = if (popupStyled) {
            ThemeUtils.colorAttrView(root, R.attr.highlightColor)
        } else {
            ThemeUtils.colorAttr(root.context,
                android.R.attr.textColorSecondary
            )
        }
        return if (newLayout) {
            IconItem(
                id = "popup",
                title = title,
                icon = icon,
                iconTintColor = tint,
                tintIconOnTouch = true
            )
        } else {
            TextItem(
                id = "popup",
                title = title,
                icon = icon,
                iconTintColor = tint,
                tintIconOnTouch = true
            )
        }
    }

    private fun createBgItem(root: View): ActionModel? {
        if (!bgEnabled) return null
        // A null bgText falls back to the background_play string.
        val title = bgText ?: ResourceUtils.getString( R.string.background_play)
        // Here darkTheme, not popupStyled, selects the highlighted drawable and the highlight
        // tint.
        val icon = if (darkTheme) {
            AppCompatResources.getDrawable(root.context, R.drawable.background_play_highlighted)
        } else ThemeUtils.drawableAttr(root, R.attr.backgroundPlayIcon)
        val tint = if (darkTheme) {
            ThemeUtils.colorAttr(root.context,
                R.attr.highlightColor
            )
        } else ThemeUtils.colorAttr(root.context,
            android.R.attr.textColorSecondary
        )
        return if (newLayout) {
            IconItem(
                id = "bg",
                title = title,
                icon = icon,
                iconTintColor = tint,
                isIconFill = true
            )
        } else {
            DualIconItem(
                id = "bg",
                title = title,
                icon = icon,
                tint = if (darkTheme && ThemeDrawables.isAvailable()) {
                    ThemeDrawables.drawable()
                } else null,
                iconTintColor = tint,
                isIconFill = true
            )
        }
    }

    private fun createMusicModeItem(root: View): ActionModel? {
        // musicIcon decides visibility and icon: BACKGROUND reuses the background-play icon, while
        // any other enabled value uses the music mode icon. onItemClick passes the same value back
        // to onMusicMode.
        if (!musicIcon.isEnabled()) return null
        val title = ResourceUtils.getString(R.string.music_mode)
        val icon = ThemeUtils.drawableAttr(root,
            if (musicIcon == MusicIcon.BACKGROUND) R.attr.backgroundPlayIcon else R.attr.musicModeIcon
        )
        return if (newLayout) {
            IconItem(
                id = "music_mode",
                title = title,
                icon = icon
            )
        } else {
            TextItem(
                id = "music_mode",
                title = title,
                icon = icon
            )
        }
    }

    private fun createLiveChatItem(root: View): ActionModel? {
        if (!liveChatEnabled) return null
        val title = ResourceUtils.getString(R.string.live_chat)
        val icon = ThemeUtils.drawableAttr(root, R.attr.liveChatIcon)
        return if (newLayout) {
            IconItem(
                id = "live_chat",
                title = title,
                icon = icon
            )
        } else {
            TextItem(
                id = "live_chat",
                title = title,
                icon = icon
            )
        }
    }

    private fun createBlockItem(root: View): ActionModel? {
        // Like report, gated by a global feature flag and placed after it by getItems.
        if (!FeatureFlags.isBlockEnabled()) return null
        val title = ResourceUtils.getString(R.string.block)
        val icon = ThemeUtils.drawableAttr(root, R.attr.blockIcon)
        return if (newLayout) {
            IconItem(
                id = "block",
                title = title,
                icon = icon
            )
        } else {
            TextItem(
                id = "block",
                title = title,
                icon = icon
            )
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_player_actions
    }

    /**
     * Configures the recycler as the binding is created, so bind can attach the adapter directly.
     */
    override fun createBinding(itemView: View): PlayerActionsBinding {
        return PlayerActionsBinding.bind(itemView).apply {
            setupRecycler(this)
        }
    }

}

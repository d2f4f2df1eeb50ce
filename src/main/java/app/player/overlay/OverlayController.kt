/*
 * Drives the mini-player overlay on top of the video detail screen from an OverlayViewModel's
 * LiveData values. bind() subscribes to each value, and updateOverlay turns the shared progress (0
 * hidden, 1 fully shown) and offset into alphas, the detail background colour, clickability and
 * staggered slide-ins of the button wraps. Clicks and long presses on the overlay views are passed
 * to the view model's Listener. The cached theme colours are resolved on first use and again
 * whenever the layout direction changes.
 */
package app.player.overlay

import android.animation.ArgbEvaluator
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import analytics.Analytics
import codec.CodecSupport
import com.ixvonex.image_loader.R
import com.ixvonex.module.video_play_detail_impl.R.attr
import databinding.OverlayBinding
import databinding.VideoDetailBinding
import imageloader.ImageLoader
import playback.DetailType
import player.PlayerServices
import renderer.OverlayRenderer
import screen.ScreenState
import services.AppServices
import thumbnail.ThumbnailRequest
import transition.ImageTransition
import ui.LayoutUtils
import utils.BooleanUtils
import utils.ThemeUtils

class OverlayController(
    private val binding: OverlayBinding,
    private val detailBinding: VideoDetailBinding,
    private val listener: OverlayViewModel.Listener
) : View.OnClickListener,
    View.OnLongClickListener {
    private val argbEvaluator = ArgbEvaluator()
    /**
     * startColor and endColor stay -1 until updateBackground first resolves them from theme
     * attributes.
     */
    private var endColor = -1
    private var startColor = -1
    /**
     * -1 means the colours have not been resolved yet; afterwards it holds resolveThemeIndex's 0
     * or 1.
     */
    private var themeIndex = -1

    companion object {
        fun isCurrentTypeSupported(): Boolean {
            // Asks CodecSupport about the type of the player PlayerServices currently holds.
            return isTypeSupported(PlayerServices.instance.get().type)
        }

        fun isTypeSupported(detailType: DetailType?): Boolean {
            return CodecSupport.instance.supportsType(detailType)
        }
    }

    init {
        binding.overlayThumbnailSpace.setOnClickListener(this)
        binding.overlayThumbnailSpace.setOnLongClickListener(this)
        binding.thumbnailImageView.setOnClickListener(this)
        binding.thumbnailImageView.setOnLongClickListener(this)
        binding.overlayMetadataLayout.setOnClickListener(this)
        binding.overlayMetadataLayout.setOnLongClickListener(this)
        binding.overlayExpandArea.setOnClickListener(this)
        binding.overlayPlayPauseButton.setOnClickListener(this)
        binding.overlayNextButton.setOnClickListener(this)
        binding.overlayVideoDetailButton.setOnClickListener(this)
    }

    fun bind(viewModel: OverlayViewModel, owner: LifecycleOwner) {
        // Progress and offset each read the other's current value when they change, and a missing
        // value counts as 0, so updateOverlay always gets both numbers.
        viewModel.progress.observe(owner, Observer { progress ->
            updateOverlay(progress ?: 0f, viewModel.offset.value ?: 0)
        })
        viewModel.offset.observe(owner, Observer { offset ->
            updateOverlay(viewModel.progress.value ?: 0f, offset ?: 0)
        })
        viewModel.subtitle.observe(owner, Observer { subtitle -> setSubtitle(subtitle) })
        viewModel.title.observe(owner, Observer { title -> setTitle(title) })
        viewModel.isPlaying.observe(
            owner,
            Observer { isPlaying -> setPlayPauseIcon(isPlaying ?: false) })
        viewModel.isQueueVisible.observe(owner, Observer { isVisible ->
            var visibility = View.VISIBLE
            val queueWrap = binding.overlayQueueButtonWrap
            // The queue wrap is shown only when isQueueVisible is true.
            if (!(isVisible ?: false)) {
                visibility = View.GONE
            }

            queueWrap.setVisibility(visibility)
        })
        // The null check on the thumbnail visibility uses the same false default as the queue
        // wrap.
        viewModel.thumbnailUrl.observe(owner, Observer { setThumbnail(it) })
        viewModel.isControlsVisible.observe(
            owner,
            Observer { setThumbnailVisible(it ?: false) })
    }

    private fun evaluateColor(startValue: Int, endValue: Int, fraction: Float): Int {
        // ArgbEvaluator blends each channel linearly, so fraction 0 gives startValue and 1 gives
        // endValue.
        return argbEvaluator.evaluate(fraction, startValue, endValue) as Int
    }

    fun setTitle(title: String?) {
        binding.overlayTitleText.setText(title.orEmpty())
    }

    fun setSubtitle(subtitle: String?) {
        binding.overlaySubtitleText.setText(subtitle.orEmpty())
    }

    private fun setThumbnail(url: String?) {
        val imageView = binding.thumbnailImageView
        val request = ThumbnailRequest(
            1, url, null, null, ImageTransition()
        )
        // The request and a not-loaded flag are stored as view tags before any cancel or load, so
        // code reading these tags sees the newest URL.
        imageView.setTag(R.id.image_request, request)
        imageView.setTag(R.id.image_loaded, false)
        // Requests tied to this view are cancelled through AppServices before the new load starts.
        AppServices.instance.cancelRequests(imageView)
        ImageLoader.with(imageView).load(url).transition(request.transition()!!).into(imageView)
    }

    fun setPlayPauseIcon(isPlaying: Boolean) {
        ThemeUtils.setIconAttr(
            binding.overlayPlayPauseButton,
            if (isPlaying) attr.overlayPauseIcon else attr.overlayPlayIcon
        )
    }

    private fun updateBackground(binding: OverlayBinding, progress: Float) {
        // Nothing is painted while the renderer reports itself disabled, and the cached colours
        // are left as they are.
        if (!OverlayRenderer.instance.isDisabled()) {
            if (themeIndex == -1) {
                themeIndex = resolveThemeIndex(binding.overlayBackground)
                startColor = ThemeUtils.resolveColorAttr(binding.overlayBackground, attr.overlayBackgroundColor)
                endColor = ThemeUtils.resolveColorAttr(binding.overlayBackground, attr.playerBackgroundColor)
            } else {
                val currentIndex = resolveThemeIndex(binding.overlayBackground)
                // Comparing theme indexes means the two colours are looked up again only after a
                // switch between right-to-left and left-to-right, not on every frame.
                if (themeIndex != currentIndex) {
                    themeIndex = currentIndex
                    startColor = ThemeUtils.resolveColorAttr(binding.overlayBackground, attr.overlayBackgroundColor)
                    endColor = ThemeUtils.resolveColorAttr(binding.overlayBackground, attr.playerBackgroundColor)
                }
            }
            // The colours are passed in swapped order, so progress 0 paints the player background
            // colour and progress 1 the overlay background colour.
            detailBinding.detailContainer.setBackgroundColor(
                evaluateColor(
                    endColor,
                    startColor,
                    progress
                )
            )
        }
    }

    private fun setThumbnailVisible(isVisible: Boolean) {
        // The thumbnail and its placeholder space always have opposite visibility, so one of them
        // keeps the slot in the layout.
        binding.thumbnailImageView.setVisibility(if (isVisible) View.VISIBLE else View.INVISIBLE)
        binding.overlayThumbnailSpace.setVisibility(if (isVisible) View.INVISIBLE else View.VISIBLE)
    }

    private fun setClickableState(isEnabled: Boolean) {
        // Covers the same views whose listeners the init block sets, so an overlay that is still
        // animating ignores taps.
        binding.overlayThumbnailSpace.setClickable(isEnabled)
        binding.overlayThumbnailSpace.setLongClickable(isEnabled)
        binding.thumbnailImageView.setClickable(isEnabled)
        binding.thumbnailImageView.setLongClickable(isEnabled)
        binding.overlayMetadataLayout.setClickable(isEnabled)
        binding.overlayMetadataLayout.setLongClickable(isEnabled)
        binding.overlayExpandArea.setClickable(isEnabled)
        binding.overlayPlayPauseButton.setClickable(isEnabled)
        binding.overlayNextButton.setClickable(isEnabled)
        binding.overlayVideoDetailButton.setClickable(isEnabled)
    }

    /**
     * Slides target in by its own width plus the widths of views, the views placed before
     * it. The offset shrinks from full at progress 0 to zero at end. start only shifts when the
     * fade begins. end must be above 0.
     */
    private fun animateViews(
        target: View, isRtl: Boolean, progress: Float,
        start: Float, end: Float, vararg views: View
    ) {
        // With no views passed, totalWidth is 0 and the target slides by its own width only.
        val totalWidth = views.sumOf { it.width }
        if (progress < 0f) {
            target.translationX = if (isRtl) (-(target.width + totalWidth)).toFloat() else (target.width + totalWidth).toFloat()
            target.alpha = 0f
        } else {
            if (0f <= progress && progress <= end) {
                // Maps progress 0..end onto 0..1; for example, end 0.4 and progress 0.1 give
                // itemProgress 0.25, leaving 75% of the slide distance.
                val itemProgress = (progress - 0) / (end - 0)
                val translation = (views.sumOf { it.width } + target.width) * (1 - itemProgress)
                target.translationX = if (isRtl) -translation else translation
                var endAlpha = end - start
                // A window wider than 0.15 fades in over its first 0.15 only. For the metadata
                // window 0.4..1.0, p 0.5 gives alpha 0.1/0.15, about 0.67. Narrower windows fade
                // in step with the slide.
                target.alpha = if (endAlpha > 0.15f) {
                    endAlpha = progress - start
                    minOf(0.15f, endAlpha) / 0.15f
                } else {
                    itemProgress
                }
            } else if (progress > end) {
                target.translationX = 0F
                target.alpha = 1f
            }
        }
    }

    private fun updateOverlay(progress: Float, offset: Int) {
        // Taps work only once the overlay is fully shown.
        val clickableState = progress >= 1f
        val startAlpha = progress.coerceIn(0.0f, 1.0f)
        // The content fades in only during the last quarter of progress: at 0.9, ratio is 0.4 and
        // content alpha 0.6, and at or below 0.75 the ratio stays 1 and the content is invisible.
        val ratio = minOf(1f, 4 * (1 - progress))
        binding.overlayBackground.alpha = startAlpha
        binding.overlayContentLayout.alpha =
            if (progress <= 0f) 0f else if (progress >= 1f) 1f else minOf(1f, 1 - ratio)
        updateBackground(binding, progress)
        setClickableState(clickableState)
        val playbackHost = PlayerServices.instance.get().playbackHost()
        // This visibility is written on every progress change, and the isControlsVisible observer
        // also sets it, so the most recent of the two writes decides what is shown.
        if (playbackHost?.controls()?.isReady() == false) {
            val iv = binding.thumbnailImageView
            // The thumbnail shows only when a playback host exists, its controls report not ready
            // and progress is exactly 1. In every other case it is GONE.
            iv.visibility = if (progress == 1f) View.VISIBLE else View.GONE
        } else {
            val iv = binding.thumbnailImageView
            iv.visibility = View.GONE
        }
        // This landscape flag is what chooses the slide direction: animateViews receives it as
        // isRtl and slides with negative offsets when it is true.
        val isLandscape = BooleanUtils.isTrue(ScreenState.instance.isLandscape().value)
        if (0.8f <= progress && progress <= 1f) {
            // Maps progress 0.8..1 onto about 0..1; for example, progress 0.9 gives p of about
            // 0.5. Below 0.8 the views keep whatever translation and alpha they last had.
            val p = (progress - 0.8f) / 0.19999999f
            // With the queue visible, the 0..0.4 slide range is split into three equal windows for
            // close, queue and play/pause, and metadata follows from 0.4. Each view is pushed out
            // by the widths of the views placed before it.
            if (binding.overlayQueueButtonWrap.visibility == View.VISIBLE) {
                animateViews(binding.overlayCloseButtonWrap, isLandscape, p, 0.0f, 0.4f / 3)
                animateViews(
                    binding.overlayQueueButtonWrap,
                    isLandscape,
                    p,
                    0.4f / 3,
                    2 * 0.4f / 3,
                    binding.overlayCloseButtonWrap
                )
                animateViews(
                    binding.overlayPlayPauseButtonWrap,
                    isLandscape,
                    p,
                    2 * 0.4f / 3,
                    0.4f,
                    binding.overlayCloseButtonWrap,
                    binding.overlayQueueButtonWrap
                )
                animateViews(
                    binding.overlayMetadataLayout,
                    isLandscape,
                    p,
                    0.4f,
                    1.0f,
                    binding.overlayCloseButtonWrap,
                    binding.overlayQueueButtonWrap,
                    binding.overlayPlayPauseButtonWrap
                )
            } else {
                // Without the queue button, close and play/pause get 0.15 each and metadata starts
                // at 0.3.
                animateViews(binding.overlayCloseButtonWrap, isLandscape, p, 0.0f, 0.15f)
                animateViews(
                    binding.overlayPlayPauseButtonWrap,
                    isLandscape,
                    p,
                    0.15f,
                    0.3f,
                    binding.overlayCloseButtonWrap
                )
                animateViews(
                    binding.overlayMetadataLayout,
                    isLandscape,
                    p,
                    0.3f,
                    1.0f,
                    binding.overlayCloseButtonWrap,
                    binding.overlayPlayPauseButtonWrap
                )
            }
        }

        // An offset of zero or less leaves the previous translationY unchanged.
        if (offset > 0) {
            binding.overlayBackground.translationY = offset.toFloat()
        }
    }

    private fun resolveThemeIndex(view: View): Int {
        // 0 stands for a right-to-left layout and 1 for left-to-right, and updateBackground
        // compares these values to notice direction changes.
        return if (LayoutUtils.isRtl(view.context)) 0 else 1
    }

    //region OnClickListener implementation
    override fun onClick(v: View) {
        // Views are matched by identity. The thumbnail space, thumbnail image, metadata layout and
        // expand area all fall to the else branch.
        when (v) {
            binding.overlayPlayPauseButton -> {
                listener.onPlayPauseClick()
            }
            binding.overlayNextButton -> {
                listener.onNextClick()
            }
            binding.overlayVideoDetailButton -> {
                // The screen is tracked before the listener is told about the click.
                Analytics.instance.trackScreen("video_detail")
                listener.onVideoDetailClick()
            }
            else -> {
                listener.onQueueClick()
            }
        }
    }

    //endregion
    //region View.OnLongClickListener implementation
    override fun onLongClick(v: View): Boolean {
        listener.onOverlayLongPress()
        // Returning true consumes the long press on each of the three views that have a long-click
        // listener, so no click follows it.
        return true
    }
    //endregion
}

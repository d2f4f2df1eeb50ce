/*
 * Shows the timer popup menu and dialogs for a fragment and turns a menu choice into a LiveEvent
 * on selection. Only one popup or dialog is kept at a time, because each show method first calls
 * dismissCurrent, which dismisses and clears both fields. Menu choices pass through publishChoice,
 * which records them with TimerTracker before posting. The two dialogs instead report the user's
 * answer through the Runnables passed in.
 */
package app.ui.timer

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import com.ixvonex.module.video_play_detail_impl.R
import event.LiveEvent
import moreoptions.AnalyticsTracker
import systembars.SystemBars
import themes.ThemeHelper
import timer.PlaybackEvent
import timer.TimerMode
import timerkeys.TimerKeys
import tracking.TimerTracker

/**
 * 只负责：显示/隐藏 popup 与 dialog，发布事件，转发 tracker 调用到 TimerTracker。
 */
class TimerMenuController(private val fragment: Fragment) {
    private var popupMenu: PopupMenu? = null
    private var dialog: Dialog? = null

    private val selection = MutableLiveData<LiveEvent<Selection>>()
    fun getSelection(): MutableLiveData<LiveEvent<Selection>> = selection

    class Selection(val allowed: Boolean, val transmit: ILanvoTixTransmit)

    fun showPopupMenu(anchor: View, transmit: ILanvoTixTransmit) {
        /**
         * Returns without showing anything when the fragment has no view, so requireContext below
         * runs only while a view exists.
         */
        fragment.view ?: return
        TimerTracker.trackMenuShow(transmit)
        val ctx = fragment.requireContext()
        /**
         * Any open popup or dialog is dismissed before the field is replaced, so no window is left
         * showing without a reference.
         */
        this.dismissCurrent()
        popupMenu = PopupMenu(ctx, anchor).apply {
            inflate(R.menu.va)
            setOnMenuItemClickListener { item: MenuItem ->
                when (item.itemId) {
                    R.id.b -> publishChoice(true, transmit)
                    R.id.va -> publishChoice(false, transmit)
                }
                // The listener returns true for every item; ids other than b and va publish
                // nothing.
                true
            }
            show()
        }
    }

    fun dismissCurrent() {
        popupMenu?.dismiss(); popupMenu = null
        dialog?.dismiss(); dialog = null
    }

    fun publishChoice(allowed: Boolean, transmit: ILanvoTixTransmit) {
        if (allowed) TimerTracker.trackEnable(transmit) else TimerTracker.trackDisable(transmit)
        // Setting value requires the main thread, which holds here because the menu listener runs
        // there.
        selection.value = LiveEvent(Selection(allowed, transmit))
    }

    fun showConfirmDialog(onAllow: Runnable) {
        fragment.view ?: return
        val ctx = fragment.requireContext()
        dismissCurrent()

        // Builds the OK label as an immutable string with a red span over its full text; start is
        // 0 because the builder is empty.
        val okLabel = SpannableStringBuilder().let { builder ->
            val color = ForegroundColorSpan(Color.RED)
            var start = builder.length
            builder.append(ctx.getString(android.R.string.ok))
            builder.setSpan(
                color,
                start,
                builder.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            SpannedString(builder)
        }
        // The bar state is captured before the dialog shows and restored in the dismiss listener,
        // so every way of closing the dialog restores it.
        val savedBars = SystemBars.saveState(fragment.activity?.window, fragment.activity)
        dialog = AlertDialog.Builder(ctx, ThemeHelper.dialogTheme(ctx))
            .setTitle(R.string.rj)
            .setMessage(R.string.q7)
            .setOnDismissListener {
                SystemBars.restoreState(fragment.activity?.window, savedBars)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(okLabel) { di, _ ->
                onAllow.run()
                di.dismiss()
            }
            .show()
    }

    fun showTimerDialog(context: Context, intent: Intent, timerEntity: PlaybackEvent, onDisallow: Runnable, onAllow: Runnable) {
        // getStringExtra gives null when the intent lacks the extra.
        val message = intent.getStringExtra(TimerKeys.EXTRA_MESSAGE)
        // For any mode not listed below, tag and description stay empty.
        var tag = ""
        var description = ""

        when(timerEntity.mode()) {
            TimerMode.TimeInMinute -> {
                // The tag is the minute count as text; for example, 30 gives "30".
                tag = "" + timerEntity.minutes()
                description = ""
            }

            TimerMode.StopAfterVideo -> {
                tag = "stop"
                description = ""
            }

            TimerMode.Custom -> {
                tag = "custom"
                // For example, 90 minutes gives "1Hour 30min".
                description = String.format("%dHour %dmin",timerEntity.minutes() / 60, timerEntity.minutes() % 60)
            }

            else -> {
            }
        }

        dismissCurrent()
        // Not cancelable, so the user must pick a button; each button runs its Runnable, then logs
        // the answer with the mode's tag and description.
        dialog = AlertDialog.Builder(context, ThemeHelper.dialogTheme(context))
            .setMessage(message)
            .setCancelable(false)
            .setNegativeButton(R.string.tn) { di, _ ->
                onDisallow.run()
                AnalyticsTracker.track(tag, "cancel", description)
                di.dismiss()
            }
            .setPositiveButton(R.string.o) { di, _ ->
                onAllow.run()
                AnalyticsTracker.track(tag, "repeat", description)
                di.dismiss()
            }
            .show()
    }
}

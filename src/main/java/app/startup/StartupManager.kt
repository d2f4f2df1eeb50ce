/*
 * Handles startup chores for the app through a singleton with two pieces of state. The first is a
 * flag that lets the launch intent be routed only once. The second is the broadcast receiver
 * currently registered. Warm-up and analytics tasks are posted through the log sink, and nothing
 * is scheduled when that sink is null. handleLink registers a receiver, and that receiver opens
 * the player fragment on the first usable PLAYER_ACTION broadcast. It then unregisters itself and
 * clears the shared field.
 */
package app.startup

import actions.PlayerActions
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.ixvonex.plus.R
import fragments.FragmentLauncher
import links.LinkType
import logging.LogUtil
import playback.PlayerGate
import player.PlayerManager
import playerdetail.DetailType
import playerdetail.PlayerControls
import routing.IntentRouter
import services.AppServices
import tasks.TaskDispatcher
import tracking.AnalyticsTracker

object StartupManager {
    private var initialized = false
    private var receiver: BroadcastReceiver? = null

    // Routes the launch intent only on the first call.
    private fun dispatchIntent(intent: Intent) {
        if (initialized) return
        initialized = true
        IntentRouter.route(intent, true)
    }

    fun warmUp() {
        AppServices.flags.logSink?.post("PlayerWarmUp", Runnable { PlayerManager.ensureInitialized() }, false, 2)

    }

    fun handleLink(intent: Intent, activity: FragmentActivity) {
        // Video links get no receiver.
        if (intent.getSerializableExtra("key_link_type") == LinkType.VIDEO)
            return
        registerReceiver(activity)

    }

    fun registerReceiver(activity: FragmentActivity) {
        // While the gate is busy, nothing is registered and any earlier receiver stays.
        if (PlayerGate.isBusy())
            return


        // Only the latest receiver is kept, so an earlier one is unregistered first; both
        // unregister paths act on this one.
        unregisterReceiver(activity)
        val newReceiver = PlayerActionReceiver(activity)
        receiver = newReceiver
        val filter = IntentFilter().apply { addAction(PlayerActions.PLAYER_ACTION) }
        // Not exported, so broadcasts from other apps are not delivered.
        activity.registerReceiver(newReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
    }


    private fun showFragment(activity: FragmentActivity, detail: DetailType?) {
        // A new fragment is launched only when the holder container is empty, so repeated
        // broadcasts do not stack fragments.
        activity.supportFragmentManager.findFragmentById(R.id.fragment_player_holder)
            ?: FragmentLauncher.show(activity.supportFragmentManager, detail)
    }

    fun adjustSoftInput(window: Window) {
        val flags = AppServices.flags
        if (flags.isDebug) LogUtil.log("Starup", "adjustSoft start!")

        // Pans the window instead of resizing it when the keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        if (flags.isDebug) LogUtil.log("Starup", "adjustSoft end!")


    }

    fun unregisterReceiver(activity: Activity) {
        // If unregistering throws, the error is logged and the field still holds that receiver.
        runCatching {
            receiver?.let { rcv ->
                activity.unregisterReceiver(rcv)
                receiver = null
            }
        }.onFailure {
            AppServices.flags.logSink?.log("Starup_Error", "unregister", it.toString())
        }
    }

    /**
     * 初始化统计
     */
    private fun initTracker() {
        AnalyticsTracker.init()
    }

    fun registerAnalytics() {
        AppServices.flags.logSink?.post("AppAnalytic", Runnable { initTracker() }, false, 2)
    }

    fun scheduleFullScreen(intent: Intent) {
        // The same task runs through both TaskDispatcher and the log sink, and the initialized
        // flag turns the second run into a no-op.
        val task = Runnable { dispatchIntent(intent) }
        TaskDispatcher.execute { task.run() }
        AppServices.flags.logSink?.post("FullScreen", task, true, 2)
    }

    private class PlayerActionReceiver(private val activity: FragmentActivity) :
        BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action != PlayerActions.PLAYER_ACTION)
                return


            // A null result is passed on as a null detail to the fragment launcher.
            val controls = PlayerControls.fromIntent(intent, null)

            // Simplified controls leave the receiver registered, so a later broadcast can still
            // open the fragment.
            if (controls?.simplified == true)
                return
            showFragment(activity, controls)
            // Unregisters after the first handled broadcast, so the receiver acts once.
            runCatching {
                StartupManager.receiver?.let { rcv ->
                    activity.unregisterReceiver(rcv)
                    StartupManager.receiver = null
                }
            }.onFailure {
                AppServices.flags.logSink?.log("Starup_Error", "unregister2", it.toString())
            }
        }

    }
}

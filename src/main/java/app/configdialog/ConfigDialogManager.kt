/*
 * Decides which server-configured dialog to show and queues it on the main thread. Foreground
 * hooks and config updates call launchDialog, which runs pickDialog on a background dispatcher.
 * pickDialog filters the configured dialogs through every checker, keeps the highest priority, and
 * returns its content with a deferred show action. The settings check-update row reuses the same
 * pick, and stale local dialog records are pruned alongside each launch.
 */
package app.configdialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.option.BasePageDialog
import app.optiontype.DisplayType
import app.optiontype.ShowType
import appcore.SettingEntity
import appcore.StartupHandler
import checker.CountChecker
import checker.DialogChecker
import checker.PeriodChecker
import checker.SceneChecker
import checker.TimeChecker
import checker.UserChecker
import checker.VersionChecker
import com.ixvonex.module.config_dialog_impl.R
import com.ixvonex.module.config_dialog_impl.config.Content
import com.ixvonex.module.config_dialog_impl.config.DialogSceneType
import com.ixvonex.module.config_dialog_impl.dao.ConfigDialogDatabase
import dialogapi.ConfigDialogService
import dialogconfig.ConfigDialogFeature
import dialogconfig.DialogConfig
import dialogconfig.DialogConfigPrefs
import dialogconfig.DialogConfigReader
import dialogui.ConfigDialogFragment
import dialogui.putContent
import dialogui.putSceneType
import feature.CheckUpdateFeature
import featureconfig.FeatureRegistry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import launchgate.LaunchGate
import logging.logException
import resutil.resString
import settingitem.SettingItemFactory
import settings.SettingItem
import toast.ToastHelper

object ConfigDialogManager : ConfigDialogService {

    /**
     * A dialog is eligible only if every checker accepts it; all stops at the first checker that
     * rejects.
     */
    private val checkers by lazy {
        setOf<DialogChecker>(
            SceneChecker(),
            PeriodChecker(),
            CountChecker(),
            VersionChecker(),
            UserChecker(),
            TimeChecker()
        )
    }

    /**
     * Page foreground launches without consulting LaunchGate, unlike the process hook.
     */
    fun onPageForeground() {
        launchDialog(DialogSceneType.Launch)
        removeStaleRecords()
    }

    /**
     * The config observer is registered before the gated launch, so a later config refresh still
     * schedules a ConfigUpdate dialog even when the launch gate blocked the first one.
     */
    fun onProcessForeground() {
        FeatureRegistry.observe(ConfigDialogFeature.key()) {
            // 新配置刷入，也要弹框
            Handler(Looper.getMainLooper()).post {
                launchDialog(DialogSceneType.ConfigUpdate)
            }
            removeStaleRecords()
        }
        if (!LaunchGate.get().isBlocked()) {
            launchDialog(DialogSceneType.Launch)
            removeStaleRecords()
        }
    }

    /**
     * Returns null when no dialog passes all checkers or the winner has no content; otherwise the
     * returned show action does nothing until the caller invokes it.
     */
    fun pickDialog(type: DialogSceneType) : Pair<Content, () -> Unit>? {
        val dialogMap = DialogConfigReader().dialogs()
        val filteredDialogMap = mutableMapOf<String, DialogConfig>()
        dialogMap.forEach {
            val result = checkers.all { c -> c.accept(it.key, it.value, type) }
            if (result) {
                filteredDialogMap[it.key] = it.value
            }
        }
        // The comparator subtracts an extra 1, so maxWithOrNull replaces the kept entry on equal
        // priorities: with A=2 then B=2, compare(A,B) is -1 and B wins, so ties go to the later
        // entry; 3 against 2 gives 0, so 3 is kept.
        val currentDialog = filteredDialogMap.entries.maxWithOrNull {
                o1, o2 -> o1.value.priority() - o2.value.priority() - 1
        }
        currentDialog?.let {
            // This early return exits pickDialog itself, not just the let block.
            val currentContent = it.value.content() ?: return null
            return currentContent to {
                // The action always posts to the main looper, so it can be invoked from the
                // background dispatcher.
                Handler(Looper.getMainLooper()).post{
                    // Only one Config display may be showing or queued at a time; a second pick is
                    // reported as a conflict instead of being queued.
                    val showingDialog = BasePageDialog.isShowingOrQueued(DisplayType.Config)
                    when (showingDialog) {
                        null -> {
                            // Anonymous mode reserves the Config slot without a name; otherwise
                            // the dialog's key is recorded with the reservation.
                            if (DialogConfigPrefs().isAnonymous()) {
                                BasePageDialog.reserve(DisplayType.Config)
                            } else {
                                BasePageDialog.reserveNamed(DisplayType.Config, it.key)
                            }
                            val permissions = hashSetOf(ShowType.Cover, ShowType.Append)
                            // The fragment receives the allowed show types, dialog name, content
                            // and scene type through its arguments before it is queued at the
                            // dialog's show level.
                            val fragment = ConfigDialogFragment::class.java.newInstance().apply {
                                arguments = Bundle().apply {
                                    putSerializable("permissionSet", permissions)
                                    putString("dialogName", it.key)
                                }
                            }
                            putContent(fragment.arguments, currentContent)
                            putSceneType(fragment.arguments, type)
                            fragment.enqueue(it.value.showLevel())
                        }
                        else -> {
                            // showingDialog is the dialog already present; its name is reported
                            // alongside the one that lost.
                            DialogAnalytics.reportConflict(it.key, showingDialog.dialogName())
                        }
                    }
                }
            }
        }
        // Reached when no dialog passed the checkers.
        return null
    }

    // 进行一次本地 db 记录的清理：删除不用保留的弹窗记录
    private fun removeStaleRecords() {
        // Keeps only records whose dialogName is still a key of the current config; any exception
        // during the read or a delete is logged and ends the pass.
        try{
            val validDialogNames = DialogConfigReader().dialogs().keys
            val dao = ConfigDialogDatabase.getInstance().dialogDao()
            dao.getAll()?.forEach {
                if (!validDialogNames.contains(it.dialogName)) {
                    dao.delete(it.dialogName)
                }
            }
        } catch (e:Exception) {
            e.logException()
        }
    }

    private fun launchDialog(type: DialogSceneType) {
        // Picking runs off the main thread; only the show action posts back to the main looper.
        GlobalScope.launch(Dispatchers.Default) {
            pickDialog(type)?.second?.invoke()
        }
    }

    /**
     * Fallback for the check-update row when no configured dialog exists. It shows a toast unless
     * silent is set, then opens the store listing for this package with ACTION_VIEW; a failed
     * start is ignored.
     */
    private fun openStoreListing(context: Context) {
        if (!ConfigDialogFlags.silent) {
            ToastHelper.show(R.string.v, 0, context)
        }
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+context.packageName))
            context.startActivity(intent)
        } catch (ignore: Exception) {
        }
    }

    /**
     * Returns the CheckUpdate-scene pick as its content title plus the unchanged show action, or
     * null.
     */
    override fun checkUpdateEntry(): Pair<String, () -> Unit>? {
        pickDialog(DialogSceneType.CheckUpdate)?.let {
            return Pair(it.first.title(), it.second)
        }
        return null
    }

    override fun startupHandler(): StartupHandler {
        return ConfigDialogHandler(this)
    }
    /**
     * Returns null unless the check-update feature is on and the entity is available.
     */
    override fun checkUpdateItem(entity: SettingEntity, clickCall: (name: String, section: Int) -> Unit) : SettingItem? {
        val isOpen = CheckUpdateFeature.isEnabled()
        if (isOpen) {
            if (entity.isAvailable()) {
                val updateEntry = ConfigDialogService.checkUpdateEntry()
                return SettingItemFactory.create(
                    "check_update",
                    entity,
                    updateEntry != null,
                    null,
                    R.attr.v,
                    null,
                    (if (updateEntry?.first == "Check Update") {
                        null
                    } else {
                        updateEntry?.first
                    })
                            ?: R.string.tv.resString(),
                    null,
                    { context: Context -> updateEntry?.second?.invoke() ?: openStoreListing(context) },
                    { name: String, section: Int -> clickCall(name, section) }
                )
            }
        }
        return null
    }
}

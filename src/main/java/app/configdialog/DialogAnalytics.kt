/*
 * Sends the config dialog's analytics events through EventReporter's reportEvent extension: one
 * event for dialog content and one for a conflict between two dialogs.
 */
package app.configdialog

import analytics.EventReporter
import com.ixvonex.module.config_dialog_impl.config.DialogSceneType
import dialogui.DownloadTiming
import foreground.ForegroundDetector

/**
 * In reportNotice, a null scene or download timing is sent as the text null, and is_background is
 * 1 when the app is not in the foreground.
 */
object DialogAnalytics : EventReporter {

    /**
     * 弹窗内容事件
     */
    fun reportNotice(type: String, name: String, scene: DialogSceneType?, dlAt: DownloadTiming? = null) {
        "notice_popup".reportEvent(
            "type" to type,
            "name" to name,
            "scene" to "${scene?.name}",
            "dl_at" to "${dlAt?.name}",
            "is_background" to if (!ForegroundDetector.isForeground()) "1" else "0"
        )
    }

    /**
     * 弹窗冲突事件
     */
    fun reportConflict(currentName: String, showName: String) {
        "config_dialog_conflict".reportEvent(
            "current" to currentName,
            "show" to showName
        )
    }
}

/*
 * Shows one configured dialog built from its fragment arguments and records it in the
 * config-dialog database. At first creation it stores the show time while keeping the existing
 * click count. Each button press adds a click and reports it.
 */
package dialogui

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.config.ConfigDialogEntity
import app.configdialog.DialogAnalytics
import app.option.BasePageDialog
import app.optiontype.DisplayType
import com.ixvonex.module.config_dialog_impl.config.Content
import com.ixvonex.module.config_dialog_impl.config.DialogSceneType
import com.ixvonex.module.config_dialog_impl.dao.ConfigDialogDatabase

/**
 * A remote-configured popup: its content's title and message, and a button that opens its link (the store
 * listing when it has none). Its show time and button clicks are recorded for the checkers.
 */
class ConfigDialogFragment : BasePageDialog<Unit>() {
    /**
     * Throws when the content argument is missing, so putContent must have set it.
     */
    private val content get() = requireArguments().getSerializable(CONTENT) as Content
    private val scene get() = requireArguments().getSerializable(SCENE) as DialogSceneType?
    private val name get() = requireArguments().getString("dialogName").orEmpty()
    private val dao get() = ConfigDialogDatabase.getInstance().dialogDao()

    override fun getOptionType() = DisplayType.Config

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Recreation after a configuration change passes saved state, so the show is recorded only
        // once.
        if (savedInstanceState == null) {
            dao.insert(ConfigDialogEntity(name, System.currentTimeMillis(), dao.get(name)?.clickCount ?: 0))
            DialogAnalytics.reportNotice("show", name, scene)
        }
        return AlertDialog.Builder(requireContext()).setTitle(content.title()).setMessage(content.message)
            .setPositiveButton(android.R.string.ok) { _, _ -> onButtonClick() }.create()
    }

    private fun onButtonClick() {
        // A click is counted only when a record exists; onCreateDialog writes one first.
        dao.get(name)?.let { dao.insert(it.copy(clickCount = it.clickCount + 1)) }
        DialogAnalytics.reportNotice("click", name, scene, DownloadTiming.Click)
        val link = content.link.ifEmpty { "https://play.google.com/store/apps/details?id=" + requireContext().packageName }
        // A link that no app can open is ignored instead of crashing.
        runCatching { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link))) }
    }
}

private const val CONTENT = "content"
private const val SCENE = "sceneType"

/**
 * Both setters do nothing on null arguments, and their keys must match the getters above.
 */
fun putContent(args: Bundle?, content: Content) = args?.putSerializable(CONTENT, content)

fun putSceneType(args: Bundle?, type: DialogSceneType) = args?.putSerializable(SCENE, type)

/*
 * Shows at most one non-cancelable-by-outside-touch sign-in prompt per instance. The OK label is
 * coloured red, and the negative button, the positive button and back-press each report and log
 * how it closed, release SignInPromptState and dismiss. Only the positive button sets
 * reauthRequired and opens sign-in. The stored dialog blocks further shows until dismissDialog or
 * reset clears it.
 */
package app.signin

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan

import androidx.appcompat.app.AlertDialog

import app.accountnav.SignInNavigator
import app.authapi.UnauthorizedDialogApi
import app.authreport.UnauthorizedReporter
import app.authstate.SignInPromptState
import app.logging.AppLog
import themes.ThemeHelper
import tracking.TrackingHelper

import com.ixvonex.extractor.host.host_interface.ytb_data.common_parameters.YtbCommonParameters
import com.ixvonex.module.account_impl.R

class UnauthorizedDialog : UnauthorizedDialogApi {
    /**
     * While this is non-null, show does nothing, which keeps a second prompt from stacking.
     */
    private var dialog: Dialog? = null
    override var reauthRequired: Boolean = false

    override fun show(context: Activity, serviceName: String) {
        // Cleared on every call, even when an existing dialog prevents a new one from showing.
        reauthRequired = false
        val dialog = this.dialog
        if (dialog == null && !context.isFinishing && !context.isDestroyed) {
            val okText = SpannableStringBuilder().apply {
                val span = ForegroundColorSpan(Color.RED)
                // Recorded before the append, so the red span covers exactly the OK text.
                val start = length
                append(context.getString(android.R.string.ok))
                setSpan(span, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            val okLabel = SpannedString(okText)
            this.dialog = AlertDialog.Builder(context, ThemeHelper.getDialogTheme(context))
                .setTitle(R.string.ms)
                .setNegativeButton(R.string.rj) { _, _ ->
                    UnauthorizedReporter.reportCancel("manual", serviceName)
                    AppLog.tag("UnauthorizedDialog")
                        .info("serviceName: $serviceName, cancel by manual")
                    SignInPromptState.release()
                    dismissDialog()
                }
                .setPositiveButton(okLabel) { _, _ ->
                    UnauthorizedReporter.reportSignInAgain(serviceName)
                    AppLog.tag("UnauthorizedDialog")
                        .info("serviceName: $serviceName, sign_in_again")

                    // Set before the navigator opens, so the flag is already true when sign-in
                    // starts.
                    reauthRequired = true
                    SignInPromptState.release()
                    SignInNavigator.open(
                        context,
                        TrackingHelper.create("sign_in_again")
                    )
                    dismissDialog()
                }
                .setOnCancelListener {
                    UnauthorizedReporter.reportCancel("backPressed", serviceName)
                    AppLog.tag("UnauthorizedDialog")
                        .info("serviceName: $serviceName, cancel by backPressed")
                    SignInPromptState.release()
                    dismissDialog()
                }
                .setOnDismissListener {
                    // This runs after every dismiss, including the one each button triggers, so
                    // release is reached there too.
                    SignInPromptState.release()
                    AppLog.tag("UnauthorizedDialog")
                        .info("dismiss")
                }
                .create()
            // Only the buttons or back can close the prompt.
            this.dialog?.setCanceledOnTouchOutside(false)
            this.dialog?.show()

            // The report notes whether reCaptchaCookie is non-empty at the time of showing.
            UnauthorizedReporter.reportShow(serviceName, YtbCommonParameters.reCaptchaCookie.isNotEmpty())

            AppLog.tag("UnauthorizedDialog")
                .info("serviceName: $serviceName, UnauthorizedDialog show")
        }
    }

    /**
     * Drops the reference without dismissing, so the next show builds a new dialog.
     */
    override fun reset() {
        dialog = null
        AppLog.tag("UnauthorizedDialog")
            .info("resetDialog")
    }

    fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }
}

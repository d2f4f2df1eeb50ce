/*
 * Tests the sign-in prompt raised when RequestErrorRegistry dispatches an unauthorized_error to a
 * handler registered by MainActivity. The handler shows one AlertDialog and sets
 * SignInPromptState.inProgress. A repeat dispatch while the dialog is shown must return the same
 * dialog. Closing it with the negative button or back clears the flag and logs a cancel with its
 * reason. The positive button sets reauthRequired and starts VOACActivity with a sign_in_again
 * page parameter, and the next dispatch then builds a new dialog and clears reauthRequired.
 */
package app.signin

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import app.authstate.SignInPromptState
import com.google.gson.JsonObject
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import com.ixvonex.extractor.host.host_interface.ytb_data.RequestErrorRegistry
import com.ixvonex.module.account_impl.page.account.VOACActivity
import com.ixvonex.plus.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import services.AppServices

@RunWith(RobolectricTestRunner::class)
class UnauthorizedDialogTest {
    /**
     * Dispatched as the request params; its serviceName shows up as service=music in every logged
     * event.
     */
    private val params = JsonObject().apply { addProperty("serviceName", "music") }

    /**
     * The registry is process-wide: MainActivities that earlier test classes built and never destroyed keep their
     * handlers in it, and the oldest would host the prompt (and start the sign-in page) instead of this test's page.
     */
    @Before fun dropHandlersOfEarlierActivities() {
        // Read by reflection with access checks turned off. Clearing the list in place keeps the
        // registry's own reference to it.
        val callbacks = RequestErrorRegistry::class.java.getDeclaredField("callbacks").apply { isAccessible = true }
        (callbacks.get(RequestErrorRegistry) as MutableList<*>).clear()
    }

    /**
     * Dispatches the error, runs posted main-thread work and returns the most recent dialog, which
     * is the one this dispatch shows or keeps.
     */
    private fun prompt(): AlertDialog {
        RequestErrorRegistry.dispatch(params, "unauthorized_error")
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun tap(dialog: AlertDialog, button: Int) {
        dialog.getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * True if the event logger wrote exactly this message.
     */
    private fun logged(event: String) = ShadowLog.getLogsForTag("EventLogger").any { it.msg == event }

    @Test fun unauthorizedErrorShowsThePromptOnceAndEveryCloseReleasesIt() {
        // Building MainActivity registers its handler, and after the @Before cleanup it is the
        // only one.
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val dialog = prompt()
        assertTrue(dialog.isShowing)
        assertTrue(SignInPromptState.inProgress)
        assertTrue(logged("unauthorized_dialog_show service=music recaptcha_cookie=false"))
        // Touches outside must not close the prompt, so every close goes through one of the paths
        // below.
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside)
        // A second dispatch while the prompt is shown must not open another dialog.
        assertSame(dialog, prompt())

        tap(dialog, DialogInterface.BUTTON_NEGATIVE)
        assertFalse(dialog.isShowing)
        assertFalse(SignInPromptState.inProgress)
        assertTrue(ShadowLog.getLogsForTag("EventLogger").any { it.msg == "unauthorized_dialog_cancel reason=manual service=music" })
        // Cancelling starts no activity.
        assertNull(shadowOf(activity).nextStartedActivity)

        val back = prompt()
        // After a close, the next dispatch creates a fresh dialog.
        assertTrue(back !== dialog && back.isShowing)
        // Back closes the dialog and logs the reason backPressed.
        back.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(back.isShowing)
        assertFalse(SignInPromptState.inProgress)
        assertTrue(ShadowLog.getLogsForTag("EventLogger").any { it.msg == "unauthorized_dialog_cancel reason=backPressed service=music" })

        val ok = prompt()
        tap(ok, DialogInterface.BUTTON_POSITIVE)
        assertFalse(ok.isShowing)
        // Confirming sets reauthRequired and still clears inProgress.
        assertTrue(AppServices.unauthorizedDialog().reauthRequired)
        assertFalse(SignInPromptState.inProgress)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(VOACActivity::class.java.name, started.component!!.className)
        // The extra is an ILanvoTixTransmit whose params carry page=sign_in_again.
        assertEquals("sign_in_again", (started.getSerializableExtra("data_buried_point_params") as ILanvoTixTransmit).params()["page"])
        // A prompt after confirming is a new dialog, and showing it resets reauthRequired.
        assertTrue(prompt() !== ok)
        assertFalse(AppServices.unauthorizedDialog().reauthRequired)
    }
}

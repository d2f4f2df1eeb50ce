/*
 * Gates exit on repeated calls to showAdIfDue: a first call, or one more than 3000 ms after the
 * last, shows the common proxy's exit hint, while one 100 to 3000 ms after the last reports the
 * exit and finishes the activity.
 */
package app.ad.proxy

import android.app.Activity
import android.os.SystemClock
import d9.ExitReport
import kz0.ExitHint

class ActivityAdGate(val activity: Activity) {
    var lastAdTime = 0L

    fun showAdIfDue() {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        val now = SystemClock.elapsedRealtime()
        if (isCooldownOver(now)) {
            ExitHint.show(activity, AdProxyRegistry.getCommonProxy()!!.getExitHint())
        } else if (isRepeatTap(now)) {
            AdProxyRegistry.getAbsProxy()?.reportExit(ExitReport.getPage(),ExitReport.getSource(),ExitReport.getScene(),
                ExitReport.getType(),ExitReport.getExtras())
            activity.finish()
        }
        // Stamped on every call that gets past the finishing check, so a call under 100 ms apart
        // does nothing but restarts the window.
        lastAdTime = now
    }

    fun isRepeatTap(now: Long): Boolean {
        return lastAdTime > 0 && now - lastAdTime in 100..3000
    }

    fun isCooldownOver(now: Long): Boolean {
        return lastAdTime <= 0 || now - lastAdTime > 3000
    }

    companion object {
    }


}

package screen

import android.app.KeyguardManager
import android.content.Context

object ScreenState {
    fun isLocked(context: Context): Boolean = (context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isKeyguardLocked
}

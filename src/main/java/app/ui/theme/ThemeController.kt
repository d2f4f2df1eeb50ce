/*
 * Applies the saved theme mode to an activity. When theming is enabled, it keeps the style, system
 * bars and content background in step with whether the player is showing. The provider passed to
 * applyTheme is called again on each player-state emission, so it must return the current binding
 * and window. Collection runs in the activity's lifecycleScope and so ends when the activity is
 * destroyed.
 */
package app.ui.theme

import android.content.Context
import android.graphics.Color
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.lifecycleScope
import com.ixvonex.plus.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import playerstate.PlayerState
import prefs.DefaultPrefs
import prefs.PrefValues
import systembars.SystemBars
import themebinding.ThemeBinding
import themeconfig.ThemeConfig
import themecontext.ThemeContexts
import themeevents.ThemeEvents
import themekeys.ThemeKeys
import themes.ThemeHelper
import themestate.ThemeState

class ThemeController(val activity: AppCompatActivity) {

    /**
     * Lazy, so the wrapped context is built on first use inside an emission and reads
     * ThemeConfig.isEnabled() at that time.
     */
    private val context: Context by lazy {
        ThemeContexts.wrap(ThemeConfig.isEnabled(), activity)
    }
    fun applyTheme(bindingWindowProvider: () -> Pair<ViewDataBinding, Window>){
        ThemeConfig.setThemeMode(
            PrefValues.getValue(ThemeKeys.themeModeKey(), DefaultPrefs.themeMode())
        )

        // With theming off, neither the style nor the player-state collection is set up.
        if (!ThemeConfig.isEnabled()) return

        // The starting style depends on dark mode: dark picks ip, light picks m9.
        ThemeState.currentStyle().value = if (ThemeHelper.isDarkMode(activity)) {
            R.style.ip
        } else {
            R.style.m9
        }

        PlayerState.stateFlow().onEach { isPlayerShowing ->
            val (binding, window) = bindingWindowProvider()
            // Emissions are skipped unless the binding is a ThemeBinding, which exposes
            // contentLayout.
            if (binding !is ThemeBinding) return@onEach
            // Player state changes something only in dark mode. A showing player switches to m9
            // with a black navigation bar; otherwise the style goes back to ip.
            if (ThemeHelper.isDarkMode(activity)) {
                if (isPlayerShowing) {
                    SystemBars.applyDarkBars(window)
                    ThemeState.currentStyle().value = R.style.m9
                    context.setTheme(R.style.m9)
                    SystemBars.setNavigationBarColor(
                        window,
                        Color.BLACK
                    )
                } else {
                    SystemBars.applyLightBars(window)
                    context.setTheme(R.style.ip)
                    ThemeState.currentStyle().value = R.style.ip
                    SystemBars.resetBars(
                        window,
                        activity,
                        0,
                        0
                    )
                }
                ThemeEvents.post(
                    0
                )
                // The color is resolved after setTheme above, so it follows the style just chosen.
                binding.contentLayout.container.setBackgroundColor(
                    ThemeContexts.resolveColor(
                        context,
                        activity,
                        R.attr.a2
                    )
                )

            }
        }.flowOn(Dispatchers.Main)
            .launchIn(activity.lifecycleScope)
    }
}

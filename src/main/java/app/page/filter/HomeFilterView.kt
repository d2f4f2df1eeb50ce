/*
 * The owner must pair onAttached with onDetached; in between, a change to either filter key
 * re-reads and shows both values.
 */
package app.page.filter

import android.content.Context
import android.content.SharedPreferences
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.ixvonex.page.list_business_impl.R
import prefs.Prefs

/** The home filter's row: shows the filter values and, while attached, follows their changes. */
class HomeFilterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    /**
     * Kept in a field so the same listener object is registered and unregistered.
     */
    private val changes = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == HomeFilterSource.PRIMARY || key == HomeFilterSource.SECONDARY) show()
    }

    /**
     * The defaults read the stored values at call time; the layout must contain tv_primary and
     * tv_secondary.
     */
    fun show(primary: String = HomeFilterSource.primaryValue(), secondary: String = HomeFilterSource.secondaryValue()) {
        findViewById<TextView>(R.id.tv_primary).text = primary
        findViewById<TextView>(R.id.tv_secondary).text = secondary
    }

    fun onAttached() = Prefs.get(context).registerOnSharedPreferenceChangeListener(changes)

    fun onDetached() = Prefs.get(context).unregisterOnSharedPreferenceChangeListener(changes)
}

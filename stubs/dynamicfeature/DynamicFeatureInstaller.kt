// Stand-in for Play's split install (SplitCompat, not served by Maven Central): no feature module is
// installed here, so install logs the call under "DynamicFeature" and answers false.
package dynamicfeature

import android.content.Context
import android.util.Log

object DynamicFeatureInstaller {
    fun install(context: Context): Boolean {
        Log.i("DynamicFeature", "install for ${context.javaClass.simpleName}: no split installed")
        return false
    }
}

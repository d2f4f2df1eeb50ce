package services

import android.app.Activity
import android.util.Log

/** Records page events (page, event, value) of the attached page to logcat under the tag "PageTracker". */
class PageTracker {
    var page: String? = null
        private set

    fun attach(activity: Activity) {
        page = activity.javaClass.simpleName
    }

    fun record(page: String, event: String, value: String) {
        Log.i("PageTracker", "${this.page}: $page $event $value")
    }
}

/*
 * The app context sits in the companion: only attachContext and resetContext change it, and
 * @Volatile lets request threads see the latest value.
 */
package app.json

/**
 * What a request is made on behalf of (a page, the app); handed to RequestExecutor.newCall.
 */
interface RequestContext {
    companion object {
        /** The application's context, for requests made on behalf of the app rather than a page. */
        @Volatile
        var context: android.content.Context? = null
            private set

        fun attachContext(context: android.content.Context?) {
            this.context = context
        }

        fun resetContext() {
            context = null
        }
    }
}

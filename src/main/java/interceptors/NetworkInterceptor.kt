/*
 * Passes each request on unchanged and logs it together with the status of the answer.
 */
package interceptors

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/** Logs what goes on the wire, under the tag "Net": each request's method and address, and the answer's code. */
class NetworkInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Logged only after the answer arrives; if proceed throws, nothing is logged and the
        // exception passes on.
        val response = chain.proceed(request)
        Log.d("Net", "${request.method()} ${request.url()} -> ${response.code()}")
        return response
    }
}

/*
 * Fetches the home tab list with a blocking Retrofit call and stores its data as JSON text under
 * "home_tabs" in FeatureCacheManager.
 */
package app.core

import app.feature.FeatureCacheManager
import com.google.gson.JsonObject
import netclient.ServiceFactory
import network.ApiResponse
import retrofit2.Call
import retrofit2.http.GET

/** Loads the home page's tab list ahead of the page, into the feature cache. */
object HomeDataLoader {
    interface HomeApi {
        @GET("home/tabs")
        fun tabs(): Call<ApiResponse<JsonObject>>
    }

    /** Blocking: call it off the main thread. */
    fun loadHomeData() {
        // A missing body or missing data leaves the cache untouched; an IO failure throws out of
        // execute().
        val data = ServiceFactory.create(HomeApi::class.java).tabs().execute().body()?.getData() ?: return
        FeatureCacheManager.put("home_tabs", data.toString(), tab = false)
    }
}

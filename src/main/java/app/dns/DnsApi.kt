/*
 * Retrofit interface: queryDns form-encodes every map entry as a field of a POST to dns/config.
 */
package app.dns

import com.google.gson.JsonObject
import network.ApiResponse
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The DNS-config endpoint: posts the client's params, answers the host config. */
interface DnsApi {
    @FormUrlEncoded
    @POST("dns/config")
    fun queryDns(@FieldMap map: Map<String, String>): Call<ApiResponse<JsonObject>>
}

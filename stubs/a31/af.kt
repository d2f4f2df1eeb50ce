// Stands in for the app's obfuscated copy of Retrofit and its builder, over the real retrofit2 (2.9.0).
package a31

import e11.x_2
import retrofit2.Converter
import retrofit2.Retrofit

class af(private val retrofit: Retrofit) {
    fun <T> v(service: Class<T>): T = retrofit.create(service)

    class v_2 {
        private val builder = Retrofit.Builder()
        fun ra(client: x_2) = apply { builder.callFactory(client) }
        fun tv(baseUrl: String) = apply { builder.baseUrl(baseUrl) }
        fun va(factory: Converter.Factory) = apply { builder.addConverterFactory(factory) }
        fun b() = af(builder.build())
    }
}

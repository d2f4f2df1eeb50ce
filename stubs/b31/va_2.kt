// Stands in for the app's obfuscated copy of Retrofit's Gson converter, over the real converter-gson (2.9.0).
package b31

import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

class va_2 {
    companion object {
        fun ra(): Converter.Factory = GsonConverterFactory.create()
    }
}

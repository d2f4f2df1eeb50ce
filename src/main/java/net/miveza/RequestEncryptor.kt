/*
 * Turns request JSON into a single Base64 string, encrypting it first when a key is configured.
 */
package net.miveza

import android.util.Base64
import config.RemoteConfig
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts a request's JSON with AES under the key of the remote config's "request_key" (16, 24 or 32 characters),
 * as Base64; with no key set, the JSON goes as Base64 only.
 */
object RequestEncryptor {
    fun encrypt(json: String): String {
        val key = RemoteConfig.string("request_key")
        // The key string's UTF-8 bytes become the AES key directly, so a byte length other than
        // 16, 24 or 32 makes init throw. The JSON is encoded as UTF-8 too.
        val bytes = if (key.isNullOrEmpty()) json.toByteArray() else Cipher.getInstance("AES/ECB/PKCS5Padding").run {
            init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"))
            doFinal(json.toByteArray())
        }
        // NO_WRAP keeps the output on one line, with no line breaks.
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }
}

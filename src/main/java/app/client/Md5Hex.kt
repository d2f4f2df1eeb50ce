/*
 * Hashes bytes with MD5 and writes the digest as lowercase hex, two characters per byte. Null
 * input, or no MD5 provider, gives null.
 */
package app.client

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object Md5Hex {
    fun md5(bytes: ByteArray?): String? {
        if (bytes == null) return null
        return try {
            val digest = MessageDigest.getInstance("MD5")
            digest.update(bytes)
            toHex(digest.digest())
        } catch (_: NoSuchAlgorithmException) {
            null
        }
    }

    fun toHex(bytes: ByteArray): String {
        val result = StringBuilder()
        val lastIndex = bytes.size - 1
        for (index in 0..lastIndex) {
            // Masking with 255 turns byte -1 into 255, which gives "ff". Values below 16 give a
            // single digit, so a '0' is added first: 10 becomes "0a".
            val hexString = Integer.toHexString(bytes[index].toInt() and 255)
            if (hexString.length == 1) {
                result.append('0')
            }
            result.append(hexString)
        }
        return result.toString()
    }
}

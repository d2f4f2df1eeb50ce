/*
 * Holds the first install time that Gson maps from the first_install_time key, read through a
 * getter.
 */
package app.install

import com.google.gson.annotations.SerializedName

data class ServerInstallData(
    @SerializedName("first_install_time")
    private val firstInstallTime: Long = 0
) {
    fun getFirstInstallTime(): Long {
        return firstInstallTime
    }
}

/*
 * Checks that Gson maps the JSON key first_install_time onto the value ServerInstallData returns
 * from getFirstInstallTime.
 */
package app.install

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test

class ServerInstallDataTest {
    @Test fun readsFirstInstallTimeFromItsJsonName() {
        val data = Gson().fromJson("{\"first_install_time\":1700000000}", ServerInstallData::class.java)
        assertEquals(1700000000L, data.getFirstInstallTime())
    }
}

/*
 * Checks that Md5Hex gives lowercase hex and handles null, and that only ClientType.MWEB takes the
 * mobile user agent and Chrome version while every other type uses the web values.
 */
package app.client

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ClientTest {
    @Test fun md5GivesLowercaseHexOrNull() {
        // The known digest of abc, in lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Hex.md5("abc".toByteArray()))
        assertNull(Md5Hex.md5(null))
        // Each byte becomes two digits, with a leading zero for 0x0A and 0. The byte -1 is read as
        // unsigned and gives ff.
        assertEquals("0aff00", Md5Hex.toHex(byteArrayOf(0x0A, -1, 0)))
    }

    @Test fun onlyMwebTakesTheMobileValues() {
        assertEquals(UserAgentUtil.getMobileUa(), ClientType.MWEB.userAgent)
        assertTrue(ClientType.MWEB.userAgent.contains("Mobile Safari"))
        assertEquals(UserAgentUtil.getMobileUaChromeVer(), ClientType.MWEB.chromeVersion)
        for (type in ClientType.values().filter { it != ClientType.MWEB }) {
            assertEquals(webUserAgent, type.userAgent)
            assertEquals(webChromeVersion, type.chromeVersion)
        }
    }
}

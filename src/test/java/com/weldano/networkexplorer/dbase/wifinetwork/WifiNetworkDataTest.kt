/*
 * Checks how the security label and isSecure are read from a scan's capabilities string.
 */
package com.weldano.networkexplorer.dbase.wifinetwork

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class WifiNetworkDataTest {
    private fun security(capabilities: String) =
        WifiNetworkData(capabilities = capabilities).getScanResultSecurity()

    @Test
    fun securityLabelTakesStrongestModeInCapabilities() {
        assertEquals("WPA2", security("[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]"))
        assertEquals("WPA", security("[WPA-PSK-TKIP][ESS]"))
        assertEquals("WEP", security("[WEP][ESS]"))
        assertEquals("WPA-EAP", security("[WPA-EAP-CCMP][ESS]"))
        // IEEE8021X wins over the WPA2-PSK entry in the same string.
        assertEquals("IEEE8021X", security("[IEEE8021X][WPA2-PSK-CCMP][ESS]"))
        assertEquals("Open", security("[ESS]"))
        // An empty string is labelled Open, the same as [ESS].
        assertEquals("Open", security(""))
        assertTrue(WifiNetworkData(capabilities = "[WEP]").isSecure())
        // WPS alone does not count as secure.
        assertFalse(WifiNetworkData(capabilities = "[ESS][WPS]").isSecure())
    }
}

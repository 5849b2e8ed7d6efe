/*
 * Checks how SubnetInfo derives the scan range from the device address and the gateway in the
 * faked DHCP info. A gateway in the same or an adjacent /24 sets or widens the range, while a
 * distant one leaves only the device's /24.
 */
package com.weldano.networkexplorer.netutils

import android.content.Context
import android.net.DhcpInfo
import android.net.wifi.WifiManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SubnetInfoTest {
    // DhcpInfo.gateway holds the first octet in its lowest byte.
    private fun subnetFor(device: String, gateway: String): SubnetInfo {
        val o = gateway.split(".").map { it.toInt() }
        val wifi = RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wifi).setDhcpInfo(DhcpInfo().apply { this.gateway = o[0] or (o[1] shl 8) or (o[2] shl 16) or (o[3] shl 24) })
        return SubnetInfo(device)
    }

    private fun range(s: SubnetInfo) = s.longToIp(s.subnetStartIp) + "-" + s.longToIp(s.subnetEndIp)

    @Test
    fun deviceAndGatewayOnSameSlash24() {
        val s = subnetFor("127.0.7.20", "127.0.7.1")
        assertEquals("127.0.7.1", s.gatewayIP)
        assertEquals("127.0.7.0-127.0.7.255", range(s))
        assertEquals("127.0.7.0-127.0.7.255", s.longToIp(s.gatewayStartIP) + "-" + s.longToIp(s.gatewayEndIP))
        assertEquals(256L, s.subnetSize)
        // One less than the 256 addresses in the range.
        assertEquals(255L, s.numDevicesToScan)
        assertTrue(s.ifGatewayOnSameSubnet())
    }

    @Test
    fun rangeWidensToNearbyGatewayRangeOnly() {
        val above = subnetFor("127.0.7.20", "127.0.8.1")
        // With the gateway one /24 above, the range runs from the device's .0 to the gateway's
        // .255.
        assertEquals("127.0.7.0-127.0.8.255", range(above))
        assertFalse(above.ifGatewayOnSameSubnet())

        val below = subnetFor("127.0.7.20", "127.0.6.1")
        assertEquals("127.0.6.0-127.0.7.255", range(below))
        assertTrue(below.ifGatewayOnSameSubnet())

        val far = subnetFor("127.0.7.20", "127.9.0.1")
        assertEquals("127.0.7.0-127.0.7.255", range(far))
        // The gateway's own range is still a single /24 of 256 addresses.
        assertEquals(256L, far.gatewaySize)
        assertFalse(far.ifGatewayOnSameSubnet())
    }
}

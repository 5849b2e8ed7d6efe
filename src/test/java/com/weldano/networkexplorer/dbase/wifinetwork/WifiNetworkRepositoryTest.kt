/*
 * Checks the Wi-Fi network repository. New BSSIDs are inserted, a known BSSID is updated from a
 * later scan, and getWifiNetworks(since) filters and orders the rows for display.
 */
package com.weldano.networkexplorer.dbase.wifinetwork

import com.weldano.networkexplorer.dbase.DatabaseInjector
import com.weldano.networkexplorer.dbase.awaitDao
import com.weldano.networkexplorer.dbase.awaitLive
import com.weldano.networkexplorer.dbase.closeDatabases
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WifiNetworkRepositoryTest {
    @After fun tearDown() = closeDatabases()

    @Test
    fun insertsNewBssidsThenUpdatesKnownOneKeepingFirstSeen() {
        val repo = DatabaseInjector.provideWifiNetworkRepository()
        val dao = repo.wifiNetworkDao
        val home = WifiNetworkData("02:00:00:00:00:01", "Home", "[WPA2-PSK-CCMP][ESS]", "Acme", 6, 3, 2,
            2437, -55, 1, "Operator", "Venue", 1, 1, true, 1000, 1000, "Mine", "note")
        val cafe = WifiNetworkData("02:00:00:00:00:02", "Cafe", "[ESS]", fineSignalLevel = 4,
            frequency = 5180, firstSeen = 1000, lastSeen = 1000)
        repo.insertWifiNetworks(listOf(home, cafe))
        // Read back by BSSID, the stored network equals the inserted one field for field.
        assertEquals(home, awaitDao({ dao.get(home.bssid) }) { it.isNotEmpty() }.single())

        // A later scan of the same bssid rewrites the scan columns; first_seen and the
        // user/passpoint columns stay as stored.
        repo.insertWifiNetworks(listOf(WifiNetworkData(home.bssid, "Home-5G", "[WPA-PSK-TKIP]",
            channel = 36, fineSignalLevel = 1, coarseSignalLevel = 1, frequency = 5180,
            signalLevel = -80, channelWidth = 2, firstSeen = 9000, lastSeen = 9000)))
        val expected = home.copy(ssid = "Home-5G", capabilities = "[WPA-PSK-TKIP]", channel = 36,
            fineSignalLevel = 1, coarseSignalLevel = 1, frequency = 5180, signalLevel = -80,
            channelWidth = 2, lastSeen = 9000)
        // Waits on last seen reaching 9000, because the old row stays readable until the update
        // lands.
        assertEquals(expected, awaitDao({ dao.get(home.bssid) }) { it.single().lastSeen == 9000L }.single())

        // The display LiveData lists rows seen since the given time, strongest fine level first.
        assertEquals(listOf(cafe, expected), awaitLive(dao.getWifiNetworks(1000)) { it.size == 2 })
        // Only the updated row, last seen 9000, is at or after 5000; Cafe, last seen 1000, drops
        // out.
        assertEquals(listOf(expected), awaitLive(dao.getWifiNetworks(5000)) { it.isNotEmpty() })
    }
}

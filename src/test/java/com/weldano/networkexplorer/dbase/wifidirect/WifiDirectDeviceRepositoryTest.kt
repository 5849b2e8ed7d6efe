/*
 * Checks how the Wi-Fi Direct repository updates a known peer, and how peers are ordered. A repeat
 * sighting keeps manufacturer, the current-device flag, first seen, custom name and comments from
 * the stored row and takes the rest from the new one. Comparison goes by host name alone.
 */
package com.weldano.networkexplorer.dbase.wifidirect

import com.weldano.networkexplorer.dbase.DatabaseInjector
import com.weldano.networkexplorer.dbase.awaitLive
import com.weldano.networkexplorer.dbase.closeDatabases
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WifiDirectDeviceRepositoryTest {
    @After fun tearDown() = closeDatabases()

    @Test
    fun insertsNewMacThenUpdatesKnownOneKeepingFirstSeen() {
        val repo = DatabaseInjector.provideWifiDirectDeviceRepository()
        val peer = WifiDirectDeviceData("02:aa:bb:cc:dd:01", "02:00:00:00:00:01", "DIRECT-tv",
            "Living TV", "7-0050F204-1", "1-0050F204-1", "Acme", true, true, false, true, false,
            true, 3, 1000, 1000, "Mine", "note")
        repo.insert(listOf(peer))
        val live = repo.wifiDirectDeviceDao.getWifiDirectDevices(1000)
        assertEquals(listOf(peer), awaitLive(live) { it.isNotEmpty() })

        val seen = WifiDirectDeviceData(peer.macAddress, "02:00:00:00:00:02", "DIRECT-tv2", "TV 2",
            "10-0050F204-5", "3-0050F204-1", "Other", false, false, true, false, true, false, 0,
            5000, 5000)
        repo.insert(listOf(seen))
        // As a worked case, the new sighting says Other and 5000 for manufacturer and first seen,
        // yet the row keeps Acme and 1000.
        assertEquals(listOf(seen.copy(manufacturer = "Acme", currentDevice = true, firstSeen = 1000,
            customName = "Mine", comments = "note")), awaitLive(live) { it.single().lastSeen == 5000L })
    }

    @Test
    fun peersSortByHostNameAndEqualNamesCompareEqual() {
        val tv = WifiDirectDeviceData("02:aa:bb:cc:dd:01", hostName = "TV")
        val otherTv = WifiDirectDeviceData("02:aa:bb:cc:dd:02", hostName = "TV")
        val laptop = WifiDirectDeviceData("02:aa:bb:cc:dd:03", hostName = "Laptop")
        assertEquals(listOf(laptop, tv), listOf(tv, laptop).sorted())
        // Different MACs with the same host name compare as 0 both ways.
        assertEquals(listOf(0, 0), listOf(tv.compareTo(otherTv), otherTv.compareTo(tv)))
    }
}

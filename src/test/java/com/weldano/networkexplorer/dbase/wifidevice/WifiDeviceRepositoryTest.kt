/*
 * Checks that storing a Wi-Fi device fills in its Bonjour and UPnP names from rows matching both
 * its address and its BSSID. It also checks that a repeat sighting updates the row while keeping
 * first seen, and that deleting by SSID empties that network. The Bonjour and UPnP rows are
 * written and awaited first, because the device insert reads them.
 */
package com.weldano.networkexplorer.dbase.wifidevice

import com.weldano.networkexplorer.dbase.DatabaseInjector
import com.weldano.networkexplorer.dbase.awaitDao
import com.weldano.networkexplorer.dbase.awaitLive
import com.weldano.networkexplorer.dbase.closeDatabases
import com.weldano.networkexplorer.dbase.upnp.UpnpDeviceData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WifiDeviceRepositoryTest {
    @After fun tearDown() = closeDatabases()

    private val ip = "127.0.7.20"
    private val bssid = "02:00:00:00:00:01"

    @Test
    fun mergesBonjourAndUpnpNamesFoundByIpAndBssid() {
        val bonjour = DatabaseInjector.provideBonjourServiceRepository()
        bonjour.insertBonjourService(ip, "nas", "My NAS", "_smb._tcp.", "local.", "nas.local",
            0, 1, 445, "", "Home", bssid, 1000)
        val upnp = DatabaseInjector.provideUpnpDeviceRepository()
        // The same ip under another access point must not lend its name.
        upnp.insertUpnpDevices(UpnpDeviceData(ip, "Elsewhere", "02:00:00:00:00:09", "Other", "", "", "X", "X1", 1000))
        // Each wait confirms that a write has landed, so both UPnP rows and the Bonjour row are
        // readable before the device is inserted.
        awaitDao({ upnp.upnpDeviceDao.get(ip) }) { it.size == 1 }
        upnp.insertUpnpDevices(UpnpDeviceData(ip, "NAS UPnP", bssid, "Home", "urn:nas", "", "Acme", "N1", 1000))
        awaitDao({ upnp.upnpDeviceDao.get(ip) }) { it.size == 2 }
        awaitDao({ bonjour.bonjourServiceDao.find(ip, bssid) }) { it.isNotEmpty() }

        val repo = DatabaseInjector.provideWifiDeviceRepository()
        val device = WifiDeviceData(ip, "02:11:22:33:44:55", bssid, "Home", hostName = "nas-host",
            manufacturer = "Maker", firstSeen = 1000, lastSeen = 1000)
        repo.insertWifiDevices(listOf(device.copy()))
        val stored = awaitDao({ repo.getWifiDevices("Home") }) { it.isNotEmpty() }.single()
        assertEquals("My NAS", stored.bonjourServiceName)

        // Seen again: the known row is updated with both names; first_seen is kept.
        repo.insertWifiDevices(listOf(device.copy(firstSeen = 2000, lastSeen = 2000)))
        // The UPnP name, manufacturer and model come from the Home row. The Elsewhere row, with
        // the same ip under another BSSID, contributes nothing, and first seen stays 1000 despite
        // the new 2000.
        assertEquals(listOf(device.copy(bonjourServiceName = "My NAS", upnpName = "NAS UPnP",
            upnpManufacturer = "Acme", upnpModelName = "N1", lastSeen = 2000)),
            awaitLive(repo.wifiDeviceDao.getAll("Home")) { it.single().lastSeen == 2000L })
        assertEquals(listOf("Home"), awaitDao({ repo.getDistinctSSIDs() }) { true })

        // After deleting Home no rows remain; the wait passes as soon as the list reads empty.
        repo.deleteBySSID("Home")
        assertEquals(emptyList<WifiDeviceData>(), awaitDao({ repo.getWifiDevices("Home") }) { it.isEmpty() })
    }
}

/*
 * Checks the BLE repository's upsert by MAC: a new MAC is stored as given, while a repeat sighting
 * of a known MAC changes only bond state, device class and last seen.
 */
package com.weldano.networkexplorer.dbase.ble

import com.weldano.networkexplorer.dbase.DatabaseInjector
import com.weldano.networkexplorer.dbase.awaitDao
import com.weldano.networkexplorer.dbase.closeDatabases
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BleDeviceRepositoryTest {
    @After fun tearDown() = closeDatabases()

    @Test
    fun insertsNewMacThenRefreshesOnlyBondClassAndLastSeen() {
        val repo = DatabaseInjector.provideBleDeviceRepository()
        val dao = repo.bleDeviceDao
        val tag = BleDeviceData("C0:11:22:33:44:55", "Tag", 10, 0x0700, "Acme", 1000, 1000, "Mine",
            "note", 7, 3, -70)
        repo.insertBleDevices(listOf(tag))
        assertEquals(listOf(tag), awaitDao({ dao.getBleDevicesData(1000) }) { it.isNotEmpty() })

        repo.insertBleDevices(listOf(BleDeviceData(tag.macAddress, "Renamed", 12, 0x0100,
            firstSeen = 5000, lastSeen = 5000, signalLevel = -90)))
        // Name, first seen, the custom fields and signal level keep the first insert's values,
        // even though the second insert carries a new name, first seen and signal level.
        assertEquals(listOf(tag.copy(bondState = 12, deviceClass = 0x0100, lastSeen = 5000)),
            awaitDao({ dao.getBleDevicesData(5000) }) { it.isNotEmpty() })
    }
}

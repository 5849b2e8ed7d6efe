/*
 * Checks the same upsert rule for classic Bluetooth devices through the DAO's LiveData. A known
 * MAC gets new bond state, device class and last seen, and keeps its other stored fields.
 */
package com.weldano.networkexplorer.dbase.bluetooth

import com.weldano.networkexplorer.dbase.DatabaseInjector
import com.weldano.networkexplorer.dbase.awaitLive
import com.weldano.networkexplorer.dbase.closeDatabases
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BlueDeviceRepositoryTest {
    @After fun tearDown() = closeDatabases()

    @Test
    fun insertsNewMacThenRefreshesOnlyBondClassAndLastSeen() {
        val repo = DatabaseInjector.provideBlueDeviceRepository()
        val speaker = BlueDeviceData("00:11:22:33:44:55", "Speaker", 10, 0x0400, "Acme", 1000, 1000,
            "Mine", "note", 7, 3, -60)
        repo.insertBlueDevices(listOf(speaker))
        val live = repo.blueDeviceDao.getBlueDevices(1000)
        assertEquals(listOf(speaker), awaitLive(live) { it.isNotEmpty() })

        repo.insertBlueDevices(listOf(BlueDeviceData(speaker.macAddress, "Renamed", 12, 0x0200,
            firstSeen = 5000, lastSeen = 5000, signalLevel = -90)))
        // The same LiveData already holds the old row, so the wait is on last seen reaching 5000
        // rather than on a non-empty list.
        assertEquals(listOf(speaker.copy(bondState = 12, deviceClass = 0x0200, lastSeen = 5000)),
            awaitLive(live) { it.single().lastSeen == 5000L })
    }
}

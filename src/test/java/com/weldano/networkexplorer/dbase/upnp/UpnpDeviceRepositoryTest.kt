/*
 * Checks that inserting a UPnP device again with the same address, name and BSSID replaces the
 * stored row, so the later model name and last seen read back as one row.
 */
package com.weldano.networkexplorer.dbase.upnp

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
class UpnpDeviceRepositoryTest {
    @After fun tearDown() = closeDatabases()

    @Test
    fun storesDeviceAndReplacesSameIpNameBssid() {
        val repo = DatabaseInjector.provideUpnpDeviceRepository()
        val router = UpnpDeviceData("127.0.7.1", "Router", "02:00:00:00:00:01", "Home",
            "urn:schemas-upnp-org:device:InternetGatewayDevice:1",
            "http://127.0.7.1:5000/RootDevice.xml", "Acme", "R1", 1000)
        repo.insertUpnpDevices(router)
        assertEquals(listOf(router), awaitLive(repo.upnpDeviceDao.getAll()) { it.isNotEmpty() })

        repo.insertUpnpDevices(router.copy(modelName = "R2", lastSeen = 2000))
        // find by ip and BSSID must return exactly one row; a leftover second row would make
        // single() throw.
        assertEquals(listOf(router.copy(modelName = "R2", lastSeen = 2000)),
            awaitDao({ repo.upnpDeviceDao.find(router.ip, router.bssid) }) { it.single().lastSeen == 2000L })
    }
}

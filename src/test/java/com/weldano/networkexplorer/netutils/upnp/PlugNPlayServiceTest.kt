/*
 * Runs the UPnP discovery task against loopback hosts and checks what it stores. Connection gives
 * the phone its Wi-Fi state, and LanDevicesHost plays the device, answering the search and serving
 * a description. Once the task reports FINISHED, the stored UpnpDeviceData for the device is
 * compared field by field. The port in the description URL and the last-seen time vary between
 * runs, so those two values are taken from the stored row.
 */
package com.weldano.networkexplorer.netutils.upnp

import android.os.AsyncTask
import com.weldano.networkexplorer.MainApp
import com.weldano.networkexplorer.dbase.DatabaseInjector
import com.weldano.networkexplorer.dbase.awaitDao
import com.weldano.networkexplorer.dbase.closeDatabases
import com.weldano.networkexplorer.dbase.upnp.UpnpDeviceData
import com.weldano.networkexplorer.idleUntil
import host.Around
import host.Connection
import host.LanDevicesHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The phone (127.0.60.2) and a UPnP device answering SSDP at 127.0.60.255:1900, played by the start command's hosts.
@RunWith(RobolectricTestRunner::class)
class PlugNPlayServiceTest {
    @After fun tearDown() = closeDatabases()

    @Test
    fun findsADeviceBySsdpAndStoresItsDescription() {
        // Each line is split on '|'. The second line's name, maker, model and type are the values
        // expected back in the stored record.
        val around = Around(listOf("connected|HomeNet|02:11:22:33:44:60|127.0.60.2|127.0.60.1|2437|72",
            "upnp|Kitchen Speaker|Acme & Co|SP-2|urn:schemas-upnp-org:device:MediaRenderer:1").map { it.split('|') })
        Connection().beforeStart(around)
        LanDevicesHost().use { lan ->
            lan.beforeStart(around)
            val task = PlugNPlayService("HomeNet", "02:11:22:33:44:60", MainApp.context).execute()
            // Volley hands the description to the main thread; the search ends 3 s after the last answer.
            assertTrue(idleUntil(20000) { task.status == AsyncTask.Status.FINISHED })
        }
        val dao = DatabaseInjector.provideUpnpDeviceRepository().upnpDeviceDao
        // Polls until the row shows up. single() also fails the test if that address was stored
        // more than once.
        val stored = awaitDao({ dao.get("127.0.60.3") }) { it.isNotEmpty() }.single()
        assertTrue(stored.locationUrl, Regex("http://127\\.0\\.60\\.3:\\d+/description\\.xml").matches(stored.locationUrl))
        assertEquals(UpnpDeviceData("127.0.60.3", "Kitchen Speaker", "02:11:22:33:44:60", "HomeNet",
            "urn:schemas-upnp-org:device:MediaRenderer:1", stored.locationUrl, "Acme & Co", "SP-2", stored.lastSeen), stored)
    }
}

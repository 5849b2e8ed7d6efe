/*
 * Drives the Wi-Fi devices screen against loopback hosts. Connection sets the phone's network,
 * LanDevicesHost answers for the machines on it, and the screen sweeps the subnet, names what
 * answers and lists it per network in a spinner. One test checks that pausing stops the UPnP task
 * and Bonjour discovery, and that resuming starts fresh ones. The other follows a full sweep
 * through the list, the CSV export, a row's detail screen, a stored network and a newly reported
 * one. Private fields are read by reflection to reach the fragment's discovery objects.
 */
package com.weldano.networkexplorer.wifidevice

import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Looper
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.weldano.networkexplorer.R
import com.weldano.networkexplorer.dbase.DatabaseInjector
import com.weldano.networkexplorer.dbase.awaitDao
import com.weldano.networkexplorer.dbase.closeDatabases
import com.weldano.networkexplorer.dbase.wifidevice.WifiDeviceData
import com.weldano.networkexplorer.idle
import com.weldano.networkexplorer.csvLine
import com.weldano.networkexplorer.exportLines
import com.weldano.networkexplorer.idleUntil
import com.weldano.networkexplorer.launchMain
import com.weldano.networkexplorer.open
import com.weldano.networkexplorer.textsOf
import host.Around
import host.Connection
import host.LanDevicesHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.weldano.networkexplorer.netutils.upnp.PlugNPlayService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// The phone and the devices around it are on loopback, played by the start command's hosts.
@RunWith(RobolectricTestRunner::class)
class WifiDevicesFragmentTest {
    @After fun tearDown() = closeDatabases()

    private fun around(vararg lines: String) = Around(lines.map { it.split('|') })

    // The probes wait on real timeouts: run the app's clock in step with real time.
    private fun realTimeUntil(timeoutMs: Long, done: () -> Boolean): Boolean {
        // Each pass sleeps 100 ms of wall time and advances the looper 100 ms, so a 30000 ms limit
        // gives about 300 passes. done() is asked once more at the end, so a result reached on the
        // last pass still counts.
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        return done()
    }

    private fun Spinner.items() = (0 until adapter.count).map { adapter.getItem(it) }

    // Each row's device and shown texts, bound in turn to one holder.
    private fun RecyclerView.rows(): List<Pair<WifiDeviceData, String>> {
        val adapter = adapter as WifiDevicesListAdapter
        // One holder is rebound for each position, so its tag and texts are read before the next
        // bind overwrites them.
        val holder = adapter.createViewHolder(this, 0)
        return (0 until adapter.itemCount).map { i ->
            adapter.onBindViewHolder(holder, i)
            holder.itemView.tag as WifiDeviceData to textsOf(holder.itemView).joinToString(" | ")
        }
    }

    private fun Any.field(name: String): Any? =
        javaClass.getDeclaredField(name).also { it.isAccessible = true }.get(this)

    @Test
    fun aPauseStopsBonjourAndUpnpDiscoveryAndResumeStartsTheScanAgain() {
        Connection().beforeStart(around("connected|HomeNet|02:11:22:33:44:64|127.0.64.2|127.0.64.1|2437|72"))
        val controller = launchMain()
        val fragment = controller.get().open(R.id.wifi_devices)!!
        // The UPnP task appears only after the screen opens, so the test waits for the field
        // before reading it.
        assertTrue(idleUntil { fragment.field("plugNPlayService") != null })
        val upnp = fragment.field("plugNPlayService") as PlugNPlayService
        val bonjour = fragment.field("bonjourServiceScanner")!!.field("bonjourDiscoverer")!!
        controller.pause()
        assertTrue(upnp.isCancelled)
        assertNull(bonjour.field("rxDnssd"))
        controller.resume()
        val restarted = fragment.field("plugNPlayService") as PlugNPlayService
        // Resuming must build a new task instead of reusing the cancelled one, since an AsyncTask
        // can be executed only once.
        assertTrue(restarted !== upnp && !restarted.isCancelled)
        assertNotNull(fragment.field("bonjourServiceScanner")!!.field("bonjourDiscoverer")!!.field("rxDnssd"))
        // Stops the restarted discovery before the test ends.
        controller.pause()
    }

    @Test
    fun sweepsTheSubnetNamesTheDevicesAndListsEachNetwork() {
        val repo = DatabaseInjector.provideWifiDeviceRepository()
        // Stored earlier: a device on another network, and one on this network that is gone.
        repo.insertWifiDevices(listOf(WifiDeviceData("127.0.62.9", "02:00:00:00:00:09", "02:00:00:00:00:62", "OtherNet",
            hostName = "old-printer", firstSeen = 1000, lastSeen = 1000),
            WifiDeviceData("127.0.62.7", "02:00:00:00:00:07", "02:11:22:33:44:61", "HomeNet", firstSeen = 1000, lastSeen = 1000)))
        // Waits until both stored rows are readable, so the spinner built later sees both
        // networks.
        awaitDao({ repo.getDistinctSSIDs() }) { it.size == 2 }
        val home = around("connected|HomeNet|02:11:22:33:44:61|127.0.61.2|127.0.61.1|2437|72", "gateway|Test Router",
            "upnp|Living Room TV|Acme|TV-1|urn:schemas-upnp-org:device:MediaRenderer:1")
        Connection().beforeStart(home)
        LanDevicesHost().use { lan ->
            lan.beforeStart(home)
            val activity = launchMain().get()
            val root = activity.open(R.id.wifi_devices)!!.requireView()
            val spinner = root.findViewById<Spinner>(R.id.spinner2)
            val list = root.findViewById<RecyclerView>(R.id.listView)
            assertTrue(idleUntil { spinner.adapter != null })
            // The network the phone is on comes first, then the stored other network.
            assertEquals(listOf("HomeNet", "OtherNet"), spinner.items())

            // On loopback every 127.0.61.x answers; the last rows come once their NetBIOS queries time out.
            assertTrue(realTimeUntil(30000) { list.adapter!!.itemCount == 256 })
            // Rows are in address order. Index 1 is the gateway named by the gateway line, index 2
            // is the phone itself, and index 3 is the UPnP device.
            val rows = list.rows()
            val devices = rows.map { it.first }
            assertEquals((0..255).map { "127.0.61.$it" }, devices.map { it.ip })
            assertEquals("127.0.61.1 | Test Router", rows[1].second)
            assertTrue(devices[2].currentDevice)
            val tv = devices[3]
            assertEquals(listOf("Living Room TV", "Acme", "TV-1", "HomeNet"), listOf(tv.upnpName, tv.upnpManufacturer, tv.upnpModelName, tv.ssid))

            // Export writes this sweep's devices (the stored one from before it is left out).
            val lines = activity.exportLines(activity.supportFragmentManager.findFragmentById(R.id.container) as WifiDevicesFragment, "wifi_device")
            assertEquals(csvLine(WifiDeviceData.columnNames), lines[0])
            // Each CSV line's first field, unquoted, is an address. Comparing sets ignores row
            // order.
            assertEquals((0..255).map { "127.0.61.$it" }.toSet(), lines.drop(1).map { it.substringBefore(',').trim('"') }.toSet())

            // Tapping a row opens the device's screen.
            val adapter = list.adapter as WifiDevicesListAdapter
            adapter.createViewHolder(list, 0).also { adapter.onBindViewHolder(it, 3) }.itemView.performClick()
            idle(100)
            // The started activity is only recorded, so it is built from the captured intent.
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(WifiDeviceActivity::class.java.name, intent.component!!.className)
            val detail = Robolectric.buildActivity(WifiDeviceActivity::class.java, intent).setup().get()
            assertTrue(textsOf(detail.findViewById(android.R.id.content)).containsAll(listOf("127.0.61.3", "00:00:00:00:00:00", "Acme TV-1")))

            // A stored network the phone is not on shows its stored rows, however old.
            spinner.setSelection(1)
            // Selecting the second spinner entry shows the other network's single stored row,
            // named by its stored host name.
            assertTrue(realTimeUntil(5000) { list.adapter!!.itemCount == 1 })
            assertEquals(listOf("127.0.62.9 | old-printer"), list.rows().map { it.second })

            // A new network reported by the Wi-Fi broadcast joins the spinner, first.
            Connection().beforeStart(around("connected|NewNet|02:11:22:33:44:63|127.0.63.2|127.0.63.1|2437|72"))
            // Connection now reports a third network, and this broadcast makes the screen read the
            // network again.
            activity.sendBroadcast(Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION))
            assertTrue(realTimeUntil(5000) { spinner.adapter.count == 3 })
            assertEquals("NewNet", spinner.items().first())
        }
    }
}

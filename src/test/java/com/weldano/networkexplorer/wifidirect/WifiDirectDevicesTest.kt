/*
 * Tests the Wi-Fi Direct screen, its scanner and the peer detail screen by putting a fake
 * WifiP2pManager in place of the system service. Discovery on the fake sends the peers-changed
 * broadcast, and each peer request answers at once with a fixed list. This lets the app's own
 * receiver drive the flow from discovery to a listed and stored peer. The tests check row texts
 * and icons, the intent a tapped row sends, the no-peers warning, which broadcasts lead to a new
 * peer request, the detail screen's fields and the CSV export.
 */
package com.weldano.networkexplorer.wifidirect

import android.content.Context
import android.content.Intent
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pDeviceList
import android.net.wifi.p2p.WifiP2pManager
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.weldano.networkexplorer.R
import com.weldano.networkexplorer.dbase.DatabaseInjector
import com.weldano.networkexplorer.dbase.awaitDao
import com.weldano.networkexplorer.dbase.closeDatabases
import com.weldano.networkexplorer.dbase.wifidirect.WifiDirectDeviceData
import com.weldano.networkexplorer.idle
import com.weldano.networkexplorer.csvLine
import com.weldano.networkexplorer.exportLines
import com.weldano.networkexplorer.leftDuringExport
import com.weldano.networkexplorer.dbase.wifidirect.WifiDirectDeviceDatabase
import com.weldano.networkexplorer.idleUntil
import com.weldano.networkexplorer.launchMain
import com.weldano.networkexplorer.open
import com.weldano.networkexplorer.rowTexts
import com.weldano.networkexplorer.textsOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class WifiDirectDevicesTest {
    private val app = RuntimeEnvironment.getApplication()

    @After fun tearDown() = closeDatabases()

    /** The Wi-Fi Direct radio: discovery announces PEERS_CHANGED, requestPeers answers with [found]. */
    private class Radio(private val found: List<WifiP2pDevice>) : WifiP2pManager(null) {
        var requests = 0
        // Only the broadcast is sent; the app must then call requestPeers itself, which is what
        // requests counts.
        override fun discoverPeers(channel: Channel?, listener: ActionListener?) {
            RuntimeEnvironment.getApplication().sendBroadcast(Intent(WIFI_P2P_PEERS_CHANGED_ACTION))
        }
        override fun requestPeers(channel: Channel?, listener: PeerListListener?) {
            // Counts each call and answers at once with a fresh list copied from found.
            requests++
            listener?.onPeersAvailable(WifiP2pDeviceList(ArrayList(found)))
        }
    }

    /**
     * Registered on the application, so code asking it for the Wi-Fi P2P service gets this fake.
     */
    private fun radio(vararg found: WifiP2pDevice) =
        Radio(found.toList()).also { shadowOf(app).setSystemService(Context.WIFI_P2P_SERVICE, it) }

    /**
     * Peers are AVAILABLE unless a test sets another status.
     */
    private fun peer(mac: String, name: String, type: String) = WifiP2pDevice().apply {
        deviceAddress = mac; deviceName = name; primaryDeviceType = type; status = WifiP2pDevice.AVAILABLE
    }

    /**
     * The resource id the icon's drawable was created from.
     */
    private fun iconOf(view: View) = shadowOf((view.findViewById<ImageView>(R.id.icon)).drawable).createdFromResId

    @Test
    fun discoveredPeersAreListedWithCategoryIconsAndOpenTheirDetail() {
        val wifiInfo = ShadowWifiInfo.newInstance()
        // This connection info supplies the SSID and BSSID expected in the stored peer record
        // below.
        shadowOf(wifiInfo).apply { setSSID("HomeNet"); setBSSID("02:11:22:33:44:55"); setSupplicantState(SupplicantState.COMPLETED) }
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(wifiInfo)
        val phone = peer("00:16:6C:AB:CD:EF", "Galaxy Phone", "10-0050F204-5").apply {
            groupCapability = 0x01; deviceCapability = 0x01; wpsConfigMethodsSupported = 0x0080; status = WifiP2pDevice.INVITED
        }
        radio(peer("00:1B:63:12:34:56", "Office Laptop", "1-0050F204-1"), phone)
        // A peer stored by an earlier scan is not listed.
        val repository = DatabaseInjector.provideWifiDirectDeviceRepository()
        repository.insert(listOf(WifiDirectDeviceData("02:00:00:00:00:09", hostName = "Old TV",
            primaryDeviceType = "7-0050F204-1", lastSeen = System.currentTimeMillis() - 60000)))
        // Confirms the older peer really is stored before the screen opens, so its absence from
        // the list comes from the screen.
        assertEquals(1, awaitDao({ repository.wifiDirectDeviceDao.getWifiDirectDevicesData(0) }) { it.isNotEmpty() }.size)

        // Taken before launch, so any first-seen time set during the scan is at least this value.
        val started = System.currentTimeMillis()
        val activity = launchMain().get()
        activity.open(R.id.wifi_direct_devices)
        val list = activity.findViewById<RecyclerView>(R.id.listView)
        assertTrue(idleUntil(20000) { list.adapter!!.itemCount == 2 })
        // The radio reported the laptop first, but the list shows the phone first. The category
        // and sub-category texts come from each peer's primary device type.
        assertEquals(listOf("Galaxy Phone | Telephone | Smartphone – dual mode", "Office Laptop | Computer | PC"), list.rowTexts())
        val adapter = list.adapter as WifiDirectDevicesListAdapter
        val rows = (0..1).map { i -> adapter.createViewHolder(list, 0).also { adapter.onBindViewHolder(it, i) }.itemView }
        assertEquals(listOf(R.drawable.ic_action_phone, R.drawable.ic_action_laptop), rows.map { iconOf(it) })

        rows[0].performClick()
        idle(100)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(WifiDirectDeviceActivity::class.java.name, next.component!!.className)
        val shown = next.getParcelableExtra<WifiDirectDeviceData>("key")!!
        // A peer seen for the first time has equal first and last sightings.
        assertTrue(shown.firstSeen >= started && shown.lastSeen == shown.firstSeen)
        // The flags and status come from the capability fields and INVITED status set on the phone
        // peer. The manufacturer is not set on the peer, so the app supplies it.
        assertEquals(WifiDirectDeviceData("00:16:6C:AB:CD:EF", "02:11:22:33:44:55", "HomeNet", "Galaxy Phone",
            "10-0050F204-5", "", "Samsung Electronics", false, true, true, false, false, true, WifiP2pDevice.INVITED,
            shown.firstSeen, shown.firstSeen), shown)
    }

    @Test
    fun noPeersShowsTheWarningAfterTheTimeout() {
        radio()
        val activity = launchMain().get()
        activity.open(R.id.wifi_direct_devices)
        // At 19 s the warning is still absent. By 20.5 s it and its message are the container's
        // only texts, so the timeout lies between the two.
        idle(19000)
        assertTrue(textsOf(activity.findViewById(R.id.container)).none { it.contains("No WiFi Direct") })
        idle(1500)
        assertEquals(listOf(app.getString(R.string.warning_nowifidirect), app.getString(R.string.warning_msg_nowifidirect)),
            textsOf(activity.findViewById(R.id.container)))
    }

    @Test
    fun requestsPeersOnStateEnabledAndPeersChangedUntilTerminated() {
        val radio = radio()
        val scanner = WifiDirectDevicesScanner()
        // run() asks the fake radio to discover, and its broadcast leads to the first peer
        // request.
        scanner.run()
        idle(50)
        assertEquals(1, radio.requests)
        fun send(action: String, state: Int = -1) {
            // Actions that carry no state get -1.
            app.sendBroadcast(Intent(action).putExtra(WifiP2pManager.EXTRA_WIFI_STATE, state))
            idle(50)
        }
        send(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION, WifiP2pManager.WIFI_P2P_STATE_DISABLED)
        send(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)
        // Neither a disabled state nor a connection change asks for peers.
        assertEquals(1, radio.requests)
        send(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION, WifiP2pManager.WIFI_P2P_STATE_ENABLED)
        assertEquals(2, radio.requests)
        scanner.terminate()
        send(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION)
        // After terminate, a peers-changed broadcast no longer leads to a peer request.
        assertEquals(2, radio.requests)
    }

    @Test
    fun detailScreenShowsThePeersFields() {
        val firstSeen = 1700000000000L
        val peer = WifiDirectDeviceData("00:1B:63:12:34:56", hostName = "Office Laptop", primaryDeviceType = "1-0050F204-5",
            manufacturer = "Apple", firstSeen = firstSeen, lastSeen = firstSeen + 5000)
        val activity = Robolectric.buildActivity(WifiDirectDeviceActivity::class.java,
            Intent(app, WifiDirectDeviceActivity::class.java).putExtra("key", peer)).setup().get()
        val content = activity.findViewById<View>(android.R.id.content)
        assertEquals("Office Laptop", activity.title)
        // Formatted in the JVM's default zone, matching the local time the screen is expected to
        // show.
        val seen = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(Instant.ofEpochMilli(firstSeen).atZone(ZoneId.systemDefault()))
        // A computer-category type ending in 5 shows as Notebook here, where the list test's type
        // ending in 1 showed PC.
        assertEquals(listOf("Office Laptop", "Office Laptop", "00:1B:63:12:34:56", "Computer", "Notebook", "Apple", seen), textsOf(content))
        assertEquals(R.drawable.ic_action_laptop, iconOf(content))
    }

    @Test
    fun exportWritesTheScansPeers() {
        radio(peer("00:1B:63:12:34:56", "Office Laptop", "1-0050F204-1"))
        val activity = launchMain().get()
        val fragment = activity.open(R.id.wifi_direct_devices) as WifiDirectDevicesFragment
        assertTrue(idleUntil(20000) { activity.findViewById<RecyclerView>(R.id.listView).adapter!!.itemCount == 1 })
        // The block passed to leftDuringExport destroys the database singleton. The export is
        // still expected to write the header and the one scanned peer.
        val lines = activity.exportLines(activity.leftDuringExport(fragment, WifiDirectDeviceDatabase::class.java) {
            WifiDirectDeviceDatabase.destroyInstance() }, "wifidirect_device")
        assertEquals(csvLine(WifiDirectDeviceData.getColumnNames()), lines[0])
        assertEquals(2, lines.size)
        assertTrue(lines[1], lines[1].startsWith("\"00:1B:63:12:34:56\","))
    }
}

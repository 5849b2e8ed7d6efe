/*
 * Exercises the Bonjour list and detail screens under Robolectric, with a real JmDNS instance on
 * loopback acting as another device on the network. Each list test first seeds a stored row
 * through the repository and fakes the Wi-Fi connection through the WifiManager shadow, then
 * launches the main activity and opens the fragment. The fragment browses the connected network
 * and offers the stored networks in its spinner. Discovery runs on real threads, so waitUntil
 * interleaves short looper advances with real sleeps, while idle moves only looper time.
 */
package com.weldano.networkexplorer.bonjour

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.weldano.networkexplorer.R
import com.weldano.networkexplorer.dbase.DatabaseInjector
import com.weldano.networkexplorer.dbase.awaitDao
import com.weldano.networkexplorer.dbase.bonjour.BonjourServiceData
import com.weldano.networkexplorer.dbase.closeDatabases
import com.weldano.networkexplorer.csvLine
import com.weldano.networkexplorer.exportLines
import com.weldano.networkexplorer.idle
import com.weldano.networkexplorer.launchMain
import com.weldano.networkexplorer.open
import com.weldano.networkexplorer.rowTexts
import com.weldano.networkexplorer.textsOf
import java.net.InetAddress
import java.time.Duration
import java.util.TimeZone
import javax.jmdns.JmDNS
import javax.jmdns.ServiceInfo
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

@RunWith(RobolectricTestRunner::class)
class BonjourServicesFragmentTest {
    @After fun tearDown() = closeDatabases()

    @Test
    fun listsServicesAnnouncedOnLoopbackThenStoredNetworkThenWarnsWhenNoneFound() {
        // The stored row under OtherNet is what puts that network in the spinner. awaitDao holds
        // the launch until the row is readable, because the spinner contents are asserted right
        // after the fragment opens.
        val repo = DatabaseInjector.provideBonjourServiceRepository()
        repo.insertBonjourService("127.0.0.7", "Old Printer", "", "_ipp._tcp.", "local.", "old.local.",
            2, 1, 631, "", "OtherNet", "02:00:00:00:00:07", 1000)
        awaitDao({ repo.getDistinctSSIDs() }) { it.isNotEmpty() }
        connect("HomeNet", "02:11:22:33:44:55", "127.0.0.2")  // not on lo: the phone's JmDNS falls back to 127.0.0.1
        // another device on the network; only its rows are looked at (other tests on this machine may announce too)
        val other = JmDNS.create(InetAddress.getByName("127.0.0.1"), "bonjour-test-host")
        try {
            // The TXT key fn gives this service the preferred name Front Desk, which is why it
            // sorts before Living Room even though its service name starts with Z.
            other.registerService(ServiceInfo.create("_ipp._tcp.local.", "Zeta Printer", 631, 0, 0, mapOf("fn" to "Front Desk")))
            // With no TXT record, the preferred name falls back to the service name, and the
            // airplay type is expected to get the generic bonjour.png icon.
            other.registerService(ServiceInfo.create("_airplay._tcp.local.", "Living Room", 7000, ""))
            val activity = launchMain().get()
            val fragment = activity.open(R.id.bonjour_services) as BonjourServicesFragment
            val root = fragment.requireView()
            val list = root.findViewById<RecyclerView>(R.id.listView)
            val spinner = root.findViewById<Spinner>(R.id.spinner2)
            // The connected HomeNet comes first, then OtherNet, which is known only from the
            // seeded row.
            assertEquals(listOf("HomeNet", "OtherNet"), (0 until spinner.count).map { spinner.getItemAtPosition(it) })
            // This is a lambda so that each call reads the current rows, and withIndex keeps each
            // row's adapter position for the binding below.
            val mine = { list.rowTexts().withIndex().filter { it.value.endsWith("bonjour-test-host.local.") } }
            // The check asks for at least two rows, because other announcers on the machine may
            // add rows of their own. waitUntil returns false after its 30 s budget, which fails
            // the assertion.
            assertTrue(waitUntil { mine().size >= 2 })
            // sorted by preferred name: the TXT "fn" before the service name
            assertEquals(listOf("Front Desk | 127.0.0.1 | bonjour-test-host.local.", "Living Room | 127.0.0.1 | bonjour-test-host.local."),
                mine().map { it.value })
            // Creates and binds a holder at each row's position directly through the adapter, so
            // the icons come from onBindViewHolder whatever children the list has laid out.
            val (first, second) = mine().map { row ->
                list.adapter!!.let { a -> a.createViewHolder(list, 0).also { a.onBindViewHolder(it, row.index) } }
            }
            assertTrue(iconOf(first.itemView).sameAs(asset("bonjour/ipp.png")))
            assertTrue(iconOf(second.itemView).sameAs(asset("bonjour/bonjour.png")))

            first.itemView.performClick()
            // Runs the click handler on the main looper so that the shadow records the started
            // activity.
            idle(100)
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(BonjourServiceActivity::class.java.name, intent.component!!.className)
            val tapped = intent.getParcelableExtra<BonjourServiceData>("key")!!
            assertEquals(listOf("Zeta Printer", "Front Desk", "_ipp._tcp.", "local.", "HomeNet", "02:11:22:33:44:55"),
                listOf(tapped.serviceName, tapped.fnName, tapped.regType, tapped.domain, tapped.ssid, tapped.bssid))
            assertEquals(631, tapped.port)

            // Export writes this scan's services of HomeNet.
            val lines = activity.exportLines(fragment, "bonjour_service")
            assertEquals(csvLine(BonjourServiceData.getColumnNames()), lines[0])
            // The expected prefix fixes the column order as ip, service name, BSSID, SSID and fn
            // name. lines.toString() serves as the failure message.
            assertTrue(lines.toString(), lines.any { it.startsWith("\"127.0.0.1\",\"Zeta Printer\",\"02:11:22:33:44:55\",\"HomeNet\",\"Front Desk\"") })

            spinner.setSelection(1)
            idle(300)
            // With the stored network selected, the list shows only its stored row, formatted as
            // preferred name, ip and host name.
            assertEquals(listOf("Old Printer | 127.0.0.7 | old.local."), list.rowTexts())

            // the announcer leaves: a new scan of HomeNet finds nothing and, when its 20 s run out, warns
            other.close()
            spinner.setSelection(0)
            idle(21_000)
            assertTrue(textsOf(root).contains(activity.getString(R.string.warning_nobonjourservices)))
        } finally {
            // Runs even when an assertion fails, so the announcer does not go on registering
            // services on loopback for later tests.
            other.close()
        }
    }

    @Test
    fun aStoredNetworkExportsAllItsServicesAfterAScan() {
        val repo = DatabaseInjector.provideBonjourServiceRepository()
        repo.insertBonjourService("127.0.0.7", "Old Printer", "", "_ipp._tcp.", "local.", "old.local.",
            2, 1, 631, "", "OtherNet", "02:00:00:00:00:07", 1000)
        awaitDao({ repo.getDistinctSSIDs() }) { it.isNotEmpty() }
        connect("HomeNet", "02:11:22:33:44:55", "127.0.0.2")
        val activity = launchMain().get()
        val fragment = activity.open(R.id.bonjour_services) as BonjourServicesFragment
        val spinner = fragment.requireView().findViewById<Spinner>(R.id.spinner2)
        // Waits until both the connected network and the stored one are listed before selecting
        // the stored one.
        assertTrue(waitUntil { spinner.count == 2 })

        spinner.setSelection(1)
        idle(300)
        val lines = activity.exportLines(fragment, "bonjour_service")
        // The export holds the header plus the single stored row, so with the stored network
        // selected it writes that network's rows rather than the HomeNet scan.
        assertEquals(2, lines.size)
        assertTrue(lines[1], lines[1].startsWith("\"127.0.0.7\",\"Old Printer\","))
    }

    @Test
    fun aRefreshWithEqualServicesRebindsNoRows() {
        val adapter = BonjourServicesListAdapter(null)
        // Equal services read anew: equal strings, other objects.
        fun read() = arrayListOf(BonjourServiceData(StringBuilder("127.0.0.9").toString(), "Zeta Printer"))
        adapter.updateList(read())
        var removed = 0
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { removed += itemCount }
        })
        adapter.updateList(read())
        // No removals means updateList matched the rebuilt service to the existing row by content.
        // A comparison by identity would have reported the row as removed.
        assertEquals(0, removed)
    }

    @Test
    fun detailScreenShowsTheServiceFieldsAndItsIcon() {
        val service = BonjourServiceData("127.0.0.9", "Zeta Printer", "02:00:00:00:00:01", "HomeNet", "Front Desk",
            "_ipp._tcp.", "local.", "printer-host.local.", 2, 1, 631, "fe80::1", 5000, 0)
        val zone = TimeZone.getDefault()
        // UTC makes the zero timestamp shown as first seen read 1970-01-01 00:00:00 on any
        // machine. The default zone is process-wide, hence the restore in finally.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        try {
            val intent = Intent(RuntimeEnvironment.getApplication(), BonjourServiceActivity::class.java)
                .putExtra("key", service as Parcelable)
            val activity = Robolectric.buildActivity(BonjourServiceActivity::class.java, intent).setup().get()
            idle(100)
            val expected = mapOf(R.id.preferredName to "Front Desk", R.id.serviceName to "Zeta Printer",
                R.id.fnName to "Front Desk", R.id.ip to "127.0.0.9", R.id.regType to "_ipp._tcp.", R.id.domain to "local.",
                R.id.hostName to "printer-host.local.", R.id.flags to "2", R.id.port to "631", R.id.ipv6 to "fe80::1",
                R.id.firstSeen to "1970-01-01 00:00:00")
            assertEquals(expected, expected.mapValues { activity.findViewById<TextView>(it.key).text.toString() })
            assertTrue(iconOf(activity.findViewById(android.R.id.content)).sameAs(asset("bonjour/ipp.png")))

            // The back arrow goes back to the list.
            shadowOf(activity).clickMenuItem(android.R.id.home)
            assertTrue(activity.isFinishing)
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    /**
     * Builds a connected WifiInfo with the given SSID, BSSID and address and makes the WifiManager
     * shadow return it. COMPLETED is the supplicant state of a finished connection.
     */
    private fun connect(ssid: String, bssid: String, ip: String) {
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).apply {
            setSSID(ssid); setBSSID(bssid); setInetAddress(InetAddress.getByName(ip))
            setSupplicantState(SupplicantState.COMPLETED)
        }
        val wifi = RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wifi).setConnectionInfo(info)
    }

    // Browsing and resolving take real time: the looper's clock moves slowly (the scan stops after 20 s of it).
    private fun waitUntil(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(50)
        }
        return done()
    }

    /**
     * Assumes R.id.icon holds a BitmapDrawable; any other drawable fails the cast.
     */
    private fun iconOf(view: View) = (view.findViewById<ImageView>(R.id.icon).drawable as BitmapDrawable).bitmap

    private fun asset(path: String) = BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().assets.open(path))
}

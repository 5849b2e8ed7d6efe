/*
 * Tests the Wi-Fi networks screen that MainActivity opens by default: the scan it starts, the
 * sorted and styled list, a network's detail screen and live signal graph, the countdown and
 * cancel, and the CSV export. Scan answers are faked through ShadowWifiManager. Results are set,
 * the results-available broadcast is sent, and the results are cleared again so only that one scan
 * sees them. The connected network is faked through ShadowWifiInfo, signal levels go through the
 * host.SignalLevels shadow, and the graph draws into a recording canvas.
 */
package com.weldano.networkexplorer.wifinetwork

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.net.wifi.ScanResult
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Looper
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.weldano.networkexplorer.MainActivity
import com.weldano.networkexplorer.R
import com.weldano.networkexplorer.SignalStrengthGraph
import com.weldano.networkexplorer.dbase.closeDatabases
import com.weldano.networkexplorer.idle
import com.weldano.networkexplorer.csvLine
import com.weldano.networkexplorer.dbase.wifinetwork.WifiNetworkData
import com.weldano.networkexplorer.exportLines
import com.weldano.networkexplorer.leftDuringExport
import com.weldano.networkexplorer.dbase.wifinetwork.WifiNetworkDatabase
import com.weldano.networkexplorer.idleUntil
import com.weldano.networkexplorer.launchMain
import com.weldano.networkexplorer.rowTexts
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSurfaceView
import org.robolectric.shadows.ShadowWifiInfo

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [host.SignalLevels::class])
class WifiNetworksTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val wifi get() = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
    /**
     * These getters build a new ScanResult on each read, so no two uses share a mutable result.
     */
    private val home get() = ap("00:1d:0f:00:00:01", "Home", "[WPA2-PSK-CCMP][ESS]", 2437, -50)
    private val cafe get() = ap("c8:3a:35:00:00:02", "Cafe", "[ESS]", 2412, -80)
    /**
     * Expected row text is the name, capabilities, the maker the app shows for the BSSID, and the
     * channel. 2437 MHz gives (2437 - 2407) / 5 = 6, and 2412 MHz gives 1.
     */
    private val homeRow = "Home | [WPA2-PSK-CCMP][ESS] | TP-Link | 6"
    private val cafeRow = "Cafe | [ESS] | Tenda | 1"

    @After fun tearDown() = closeDatabases()

    private fun ap(bssid: String, ssid: String, capabilities: String, frequency: Int, level: Int) =
        ScanResult().apply {
            BSSID = bssid; SSID = ssid; this.capabilities = capabilities; this.frequency = frequency; this.level = level
        }

    private fun connectToHome() {
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).apply {
            setSSID("Home"); setBSSID("00:1d:0f:00:00:01"); setFrequency(2437); setLinkSpeed(72)
            setSupplicantState(SupplicantState.COMPLETED)
        }
        // A COMPLETED supplicant state with Home's SSID, BSSID and link speed marks Home as the
        // connected network.
        shadowOf(wifi).setConnectionInfo(info)
    }

    /** The radio answers the scan asked for a moment later: its results, then the broadcast. */
    private fun answerScan(vararg results: ScanResult) {
        // Waits first, so the scan the screen asked for has begun before it is answered.
        idle(200)
        shadowOf(wifi).setScanResults(results.toList())
        app.sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        idle(50)
        // These results answer this scan only (ShadowWifiManager would answer a later startScan at once).
        shadowOf(wifi).setScanResults(emptyList())
    }

    /** MainActivity opens the Wi-Fi networks screen as its default one, which starts a scan. */
    private fun scanFromMain(vararg results: ScanResult): MainActivity {
        val main = launchMain().get()
        idle(300)
        answerScan(*results)
        return main
    }

    private fun MainActivity.list(): RecyclerView = findViewById(R.id.listView)

    private fun awaitRows(main: MainActivity, rows: List<String>) {
        idleUntil { main.list().rowTexts() == rows }
        // After the rows first match, the extra 200 ms and second check make sure they stay that
        // way and are not just passing through.
        idle(200)
        assertEquals(rows, main.list().rowTexts())
    }

    private fun MainActivity.boundRow(row: Int): WifiNetworksListAdapter.ViewHolder {
        val adapter = list().adapter as WifiNetworksListAdapter
        // Each call binds a new holder, so two rows can be compared side by side.
        return adapter.createViewHolder(list(), 0).also { adapter.onBindViewHolder(it, row) }
    }

    /**
     * False for plain text: only a Spanned carrying an italic StyleSpan counts.
     */
    private fun TextView.isItalic() =
        (text as? Spanned)?.getSpans(0, text.length, StyleSpan::class.java)?.any { it.style == Typeface.ITALIC } == true

    private fun ImageView.resId() = shadowOf(drawable).createdFromResId

    /** Taps the row as the user does and starts the screen it asks for. */
    private fun MainActivity.tapRow(row: Int): WifiNetworkActivity {
        val list = list()
        // The list must be measured and laid out before it has child views to click. At 1080×1920
        // both rows fit, so the child index equals the row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.getChildAt(row).performClick()
        idle(50)
        val next = shadowOf(this).nextStartedActivity
        assertEquals(WifiNetworkActivity::class.java.name, next.component!!.className)
        // The started activity is only recorded, so it is built from the captured intent.
        return Robolectric.buildActivity(WifiNetworkActivity::class.java, next).setup().get()
    }

    /** The surface the system gives the graph: notes the newest point's y of each frame's signal line. */
    private class Surface : ShadowSurfaceView.FakeSurfaceHolder() {
        /**
         * Written by whatever thread draws frames, and read by the test while frames may still
         * arrive.
         */
        val newestY = CopyOnWriteArrayList<Float>()
        private val canvas = object : Canvas(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888)) {
            // Set by drawColor, which opens a frame, and cleared by the next drawPath, so only
            // each frame's first path is recorded.
            var frameStart = false
            override fun drawColor(color: Int) { frameStart = true }
            override fun drawPath(path: Path, paint: Paint) {
                // approximate returns (fraction, x, y) triples along the path, so the last value
                // is the y of the path's end.
                if (frameStart) newestY.add(path.approximate(0.5f).last())
                frameStart = false
            }
        }
        override fun lockCanvas(): Canvas = canvas
    }

    @Test
    fun scanListsNetworksStrongestFirstWithConnectedOneInItalicsAndOpenOneRed() {
        connectToHome()
        // Cafe is reported first, but Home, at -50 dBm against -80, is listed first.
        val main = scanFromMain(cafe, home)
        awaitRows(main, listOf(homeRow, cafeRow))
        val (homeHolder, cafeHolder) = listOf(main.boundRow(0), main.boundRow(1))
        assertTrue(homeHolder.tvName.isItalic())
        assertFalse(cafeHolder.tvName.isItalic())
        // The connected network is italic. The open one, whose capabilities show only [ESS], is
        // red, and the secured one is black.
        assertEquals(Color.BLACK, homeHolder.tvName.currentTextColor)
        assertEquals(Color.RED, cafeHolder.tvName.currentTextColor)
        assertEquals(R.drawable.ic_action_wifi, homeHolder.imageView.resId())
        // -50 dBm gets the full icon and -80 dBm the two-bar one.
        assertEquals(R.drawable.ic_action_wifi_2bars, cafeHolder.imageView.resId())
        assertEquals(View.GONE, main.findViewById<View>(R.id.progressBar).visibility)
    }

    @Test
    fun tappedRowOpensItsDetailsAndTheGraphDrawsTheNextScansLevel() {
        connectToHome()
        val main = scanFromMain(home, cafe)
        awaitRows(main, listOf(homeRow, cafeRow))

        val detail = main.tapRow(0)
        val ids = listOf(R.id.networkname, R.id.bssid, R.id.device, R.id.channel, R.id.channelWidth, R.id.frequency, R.id.signal, R.id.speed)
        // Link speed shows only because Home is the connected network. The signal text has two
        // spaces before dBm.
        assertEquals(listOf("Home", "00:1d:0f:00:00:01", "TP-Link", "6", "20 MHz", "2437 MHz", "-50  dBm", "72 Mbps"),
            ids.map { detail.findViewById<TextView>(it).text.toString() })
        assertEquals(R.drawable.ic_action_wifi, detail.findViewById<ImageView>(R.id.icon).resId())

        // A network the phone isn't connected to: the layout without link speed.
        val other = main.tapRow(1)
        assertEquals("Cafe", other.findViewById<TextView>(R.id.networkname).text.toString())
        assertNull(other.findViewById<View>(R.id.speed))
        assertEquals(R.drawable.ic_action_wifi_2bars, other.findViewById<ImageView>(R.id.icon).resId())

        // The graph starts at the network's level (-50 dBm: y 179) and follows the next scan's (-90 dBm: y 391).
        val graph = detail.findViewById<SignalStrengthGraph>(R.id.signalStrengthGraph)
        val surface = Surface()
        // surfaceCreated starts drawing into the recording surface. surfaceDestroyed in finally
        // stops it even if an assertion fails.
        graph.surfaceCreated(surface)
        try {
            assertTrue(idleUntil { surface.newestY.isNotEmpty() })
            assertEquals(179f, surface.newestY.first())
            // The next scan reports Home at -90 dBm, which the graph then draws as its newest
            // point.
            answerScan(cafe, ap("00:1d:0f:00:00:01", "Home", "[WPA2-PSK-CCMP][ESS]", 2437, -90))
            assertTrue(idleUntil { surface.newestY.last() == 391f })
        } finally {
            graph.surfaceDestroyed(surface)
        }

        // The back arrow goes back to the list.
        shadowOf(detail).clickMenuItem(android.R.id.home)
        assertTrue(detail.isFinishing)
    }

    @Test
    fun listShowsOnlyNamedNetworksSeenSinceTheScanStarted() {
        // The hidden network comes first, so no list holding both named ones lacks it unless skipped.
        val main = scanFromMain(ap("00:16:6c:00:00:03", "", "[WPA2-PSK-CCMP][ESS]", 5180, -40), home, cafe)
        awaitRows(main, listOf(homeRow, cafeRow))

        // The next run hears only the cafe: home, last seen before this run started, is not listed.
        shadowOf(main).clickMenuItem(R.id.action_refresh)
        answerScan(cafe)
        awaitRows(main, listOf(cafeRow))
    }

    @Test
    fun countdownEndsInNoWifiWarningAndCancelEndsTheScan() {
        val main = launchMain().get()
        // No connection is set and no scan is answered.
        idle(300)
        val headline = main.findViewById<TextView>(R.id.textViewHeadline)
        val cancel = main.findViewById<View>(R.id.cancel)
        val warning = main.getString(R.string.warning_nowifi)
        assertTrue(headline.text.matches(Regex("Scanning… \\d+ secs")))
        assertEquals(View.VISIBLE, cancel.visibility)

        // Twenty seconds with no answer end the countdown in the no-Wi-Fi warning.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        assertEquals(warning, headline.text.toString())
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.textViewMessage).visibility)
        assertEquals(View.GONE, cancel.visibility)

        // A new run, cancelled: the warning shows at once and the late answer is not taken.
        shadowOf(main).clickMenuItem(R.id.action_refresh)
        idle(100)
        assertEquals(View.VISIBLE, cancel.visibility)
        cancel.performClick()
        assertEquals(warning, headline.text.toString())
        answerScan(home)
        // The late answer must not fill the list within 1.5 s; idleUntil returning false is the
        // pass.
        assertFalse(idleUntil(1500) { main.list().adapter!!.itemCount > 0 })
    }

    @Test
    fun exportWritesTheScansNetworks() {
        connectToHome()
        val main = scanFromMain(cafe, home)
        awaitRows(main, listOf(homeRow, cafeRow))
        val fragment = main.supportFragmentManager.findFragmentById(R.id.container) as WifiNetworksFragment
        val lines = main.exportLines(main.leftDuringExport(fragment, WifiNetworkDatabase::class.java) { WifiNetworkDatabase.destroyInstance() },
            "wifi_network")
        assertEquals(csvLine(WifiNetworkData.getColumnNames()), lines[0])
        // Home's row is found by its second field, so row order is not assumed. Its first two
        // fields are the BSSID and then the SSID.
        assertEquals(listOf("00:1d:0f:00:00:01", "Home"), lines.drop(1).map { it.split(",").take(2).map { f -> f.trim('"') } }
            .first { it[1] == "Home" })
        // The header plus the two networks of this scan.
        assertEquals(3, lines.size)
    }
}

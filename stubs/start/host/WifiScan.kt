/*
 * The start command's host (not part of the app): Wi-Fi scan results (wifi lines), played through ShadowWifiManager.
 */
package host

import android.app.Activity
import android.content.Intent
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import org.robolectric.Shadows.shadowOf

class WifiScanHost : Host {
    override val kinds = setOf("wifi")
    private var results: List<ScanResult> = emptyList()

    override fun beforeStart(around: Around) {
        results = around.of("wifi").map(::scanResult)
        // No results until a scan has run: a startScan before then finds nothing to report.
        shadowOf(wifiManager).setScanResults(emptyList())
    }

    /**
     * The app asks for a scan by registering for SCAN_RESULTS_AVAILABLE_ACTION and then calling
     * startScan; a screen that did so gets the results and the broadcast a second later. From then
     * on the results stay, and ShadowWifiManager answers each later startScan with the broadcast.
     */
    override fun onScreen(activity: Activity, screen: String, idle: (Int) -> Unit) {
        val scanDone = Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        if (results.isEmpty() || !shadowOf(app).hasReceiverForIntent(scanDone)) return
        idle(1)
        shadowOf(wifiManager).setScanResults(results)
        app.sendBroadcast(scanDone)
    }

    /** The Wi-Fi networks screen's countdown runs to its end: the list, or the no-Wi-Fi warning. */
    override fun seconds(screen: String) = if (screen == "wifi_networks") 21 else super.seconds(screen)

    // wifi|BSSID|SSID|CAPABILITIES|FREQ_MHZ|LEVEL_DBM
    private fun scanResult(line: List<String>) = ScanResult().apply {
        BSSID = line[1]; SSID = line[2]; capabilities = line[3]; frequency = line[4].toInt(); level = line[5].toInt()
    }
}

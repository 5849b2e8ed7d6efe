package com.weldano.networkexplorer.bonjour

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Looper
import com.weldano.networkexplorer.dbase.DatabaseInjector
import com.weldano.networkexplorer.dbase.bonjour.BonjourServiceData
import java.net.InetAddress
import java.util.concurrent.Executors
import javax.jmdns.JmDNS
import javax.jmdns.ServiceInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo

/** Announces a DNS-SD service with a separate JmDNS on 127.0.0.1 and expects it stored. */
@RunWith(RobolectricTestRunner::class)
class BonjourDiscovererTest {
    @Test
    fun storesServiceAnnouncedOnLoopback() {
        val loopback = InetAddress.getByName("127.0.0.1")
        val app = RuntimeEnvironment.getApplication()
        val wifiInfo = ShadowWifiInfo.newInstance()
        shadowOf(wifiInfo).setInetAddress(loopback)  // the phone's address
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(wifiInfo)

        val printer = JmDNS.create(loopback, "printer-host")
        val reader = Executors.newSingleThreadExecutor()  // Room refuses queries on the main thread
        val discoverer = BonjourDiscoverer()
        try {
            printer.registerService(ServiceInfo.create("_http._tcp.local.", "Printer", 8080, 0, 0, mapOf("fn" to "Office")))
            discoverer.startDiscovery("TestNet", "02:00:00:00:00:01")
            val repository = DatabaseInjector.provideBonjourServiceRepository()
            var rows = emptyList<BonjourServiceData>()
            val deadline = System.currentTimeMillis() + 30_000
            while (rows.isEmpty() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()  // results are observed on the main thread
                Thread.sleep(200)
                rows = reader.submit<List<BonjourServiceData>> { repository.getBonjourServices("TestNet") }.get()
            }
            assertEquals(1, rows.size)
            val row = rows[0]
            assertEquals("127.0.0.1", row.ip)
            assertEquals("Printer", row.serviceName)
            assertEquals("Office", row.fnName)
            assertEquals("_http._tcp.", row.regType)
            assertEquals("local.", row.domain)
            assertEquals("printer-host.local.", row.hostname)
            assertEquals(8080, row.port)
            assertEquals("02:00:00:00:00:01", row.bssid)
        } finally {
            discoverer.stopDiscovery()
            reader.shutdown()
            printer.close()
        }
    }
}

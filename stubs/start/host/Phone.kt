/*
 * The start command's host (not part of the app): plays the phone's radios from the input through
 * Robolectric's shadows, and the other devices on the network as real services on loopback. Each
 * part is a Host for the input kinds it knows.
 */
package host

import android.app.Activity
import android.content.Context
import android.net.DhcpInfo
import android.net.wifi.SupplicantState
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo
import java.net.InetAddress

/** One part of what is around the phone, played for the input lines of its kinds. */
interface Host : AutoCloseable {
    val kinds: Set<String>
    /** Sets up the radios and services before the app starts. */
    fun beforeStart(around: Around) {}
    /** Answers what the opened screen asks while it scans; idle(seconds) runs the app's timers. */
    fun onScreen(activity: Activity, screen: String, idle: (Int) -> Unit) {}
    /** How long the screen's own timers run before it is printed. */
    fun seconds(screen: String): Int = 2
    override fun close() {}
}

class Phone(private val around: Around) : AutoCloseable {
    private val hosts: List<Host> = hosts()

    companion object {
        private fun hosts(): List<Host> =
            listOf(Connection(), WifiScanHost(), LanDevicesHost(), BonjourHost(), BluetoothHost(), WifiDirectHost())
        fun kinds(): Set<String> = hosts().flatMap { it.kinds }.toSet()
    }

    fun playBeforeStart() = hosts.forEach { it.beforeStart(around) }

    fun playScreen(activity: Activity, screen: String, idle: (Int) -> Unit) =
        hosts.forEach { it.onScreen(activity, screen, idle) }

    fun seconds(screen: String): Int = hosts.maxOf { it.seconds(screen) }

    override fun close() = hosts.forEach { it.close() }
}

val app get() = RuntimeEnvironment.getApplication()
val wifiManager get() = app.getSystemService(Context.WIFI_SERVICE) as WifiManager

// Android keeps IPv4 addresses in an int with the first octet in the lowest byte.
fun intAddress(dotted: String): Int =
    InetAddress.getByName(dotted).address.reversed().fold(0) { acc, b -> (acc shl 8) or (b.toInt() and 0xFF) }

/** The phone's Wi-Fi connection: connected|SSID|BSSID|IP|GATEWAY|FREQ_MHZ|LINK_MBPS */
class Connection : Host {
    override val kinds = setOf("connected")

    override fun beforeStart(around: Around) {
        val line = around.of("connected").firstOrNull() ?: return
        val (_, ssid, bssid, ip, gateway) = line
        val info: WifiInfo = ShadowWifiInfo.newInstance()
        shadowOf(info).apply {
            setSSID(ssid)
            setBSSID(bssid)
            setInetAddress(InetAddress.getByName(ip))
            setFrequency(line[5].toInt())
            setLinkSpeed(line[6].toInt())
            setSupplicantState(SupplicantState.COMPLETED)
        }
        shadowOf(wifiManager).setConnectionInfo(info)
        shadowOf(wifiManager).setDhcpInfo(DhcpInfo().apply {
            ipAddress = intAddress(ip)
            this.gateway = intAddress(gateway)
            netmask = intAddress("255.255.255.0")
        })
    }
}

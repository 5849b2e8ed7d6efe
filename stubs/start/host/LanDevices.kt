/*
 * The start command's host (not part of the app): the gateway's and the UPnP devices' loopback services (gateway and upnp lines).
 * gateway|FRIENDLY_NAME: the `connected` line's GATEWAY answers http://GATEWAY/RootDevice.xml (port 80).
 * upnp|FRIENDLY_NAME|MANUFACTURER|MODEL|DEVICE_TYPE: a device at the next free address after the
 * phone's IP (same /24) answers the M-SEARCH sent to the /24's broadcast address on port 1900 with
 * a LOCATION, and serves its description XML there. Every socket is bound to a 127.x address.
 * On the wifi_devices screen the sweep's probes wait on real timeouts, so the app's clock is run
 * in step with real time until every address has answered.
 */
package host

import android.app.Activity
import android.os.Looper
import android.widget.ProgressBar
import com.sun.net.httpserver.HttpServer
import org.robolectric.Shadows.shadowOf
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import kotlin.concurrent.thread

class LanDevicesHost : Host {
    override val kinds = setOf("gateway", "upnp")

    private val servers = mutableListOf<HttpServer>()
    private var ssdp: DatagramSocket? = null
    private var connected = false

    override fun beforeStart(around: Around) {
        val connection = around.of("connected").firstOrNull()
        connected = connection != null
        val gateway = around.of("gateway").firstOrNull()
        val upnp = around.of("upnp")
        if (gateway == null && upnp.isEmpty()) return
        requireNotNull(connection) { "gateway and upnp lines need a connected line" }
        val phone = InetAddress.getByName(connection[3]).address
        val gatewayIp = connection[4]
        require(phone[0] == 127.toByte() && gatewayIp.startsWith("127.")) { "the phone and its gateway must be on 127.x.y.z" }

        if (gateway != null)
            serve(gatewayIp, 80, "/RootDevice.xml", description("urn:schemas-upnp-org:device:InternetGatewayDevice:1", gateway[1], "", ""))

        // The i-th device takes the i-th address after the phone's in its /24, skipping the gateway.
        val prefix = phone.take(3).joinToString(".") { (it.toInt() and 0xFF).toString() }
        val free = generateSequence((phone[3].toInt() and 0xFF) + 1) { it + 1 }.takeWhile { it < 255 }
            .map { "$prefix.$it" }.filter { it != gatewayIp }.iterator()
        val responses = upnp.map { line ->
            val (_, name, maker, model, type) = line
            require(free.hasNext()) { "no free address left for upnp|$name" }
            val ip = free.next()
            val port = serve(ip, 0, "/description.xml", description(type, name, maker, model))
            "HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\nLOCATION: http://$ip:$port/description.xml\r\n" +
                "SERVER: Linux UPnP/1.0 host/1.0\r\nST: $type\r\nUSN: uuid:$ip::$type\r\n\r\n"
        }
        if (responses.isEmpty()) return
        // The app sends its M-SEARCH to (ip & netmask) | ~netmask, with the Connection host's 255.255.255.0.
        val socket = DatagramSocket(InetSocketAddress("$prefix.255", 1900))
        ssdp = socket
        thread(isDaemon = true, name = "ssdp-$prefix") {
            val buffer = ByteArray(2048)
            while (!socket.isClosed) {
                val packet = DatagramPacket(buffer, buffer.size)
                try { socket.receive(packet) } catch (e: Exception) { break }
                if (!String(packet.data, 0, packet.length).startsWith("M-SEARCH")) continue
                for (response in responses) socket.send(DatagramPacket(response.toByteArray(), response.length, packet.socketAddress))
            }
        }
    }

    private fun serve(ip: String, port: Int, path: String, body: String): Int {
        val server = HttpServer.create(InetSocketAddress(ip, port), 0)
        server.createContext(path) { exchange ->
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "text/xml; charset=utf-8")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        servers.add(server)
        return server.address.port
    }

    private fun description(type: String, name: String, maker: String, model: String): String {
        fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        return "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\">" +
            "<specVersion><major>1</major><minor>0</minor></specVersion><device>" +
            "<deviceType>${esc(type)}</deviceType><friendlyName>${esc(name)}</friendlyName>" +
            "<manufacturer>${esc(maker)}</manufacturer><modelName>${esc(model)}</modelName>" +
            "</device></root>"
    }

    // Until the progress bar has counted every address (or the screen's own 30 s timeout has
    // stopped the sweep), then a little longer for the last batch to be saved and shown.
    override fun onScreen(activity: Activity, screen: String, idle: (Int) -> Unit) {
        if (screen != "wifi_devices" || !connected) return
        val bar = activity.findViewById<ProgressBar>(activity.resources.getIdentifier("progressBar2", "id", activity.packageName))
        val end = System.currentTimeMillis() + 40_000
        while (System.currentTimeMillis() < end && !(bar.max > 0 && bar.progress >= bar.max)) realTime(100)
        repeat(20) { realTime(100) }
    }

    private fun realTime(ms: Long) {
        Thread.sleep(ms)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    override fun close() {
        ssdp?.close()
        servers.forEach { it.stop(0) }
    }
}

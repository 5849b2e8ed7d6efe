/*
 * Finds UPnP devices on the Wi-Fi network and stores them. On the background thread,
 * doPlugNPlayDisc sends one SSDP search to the subnet broadcast address, reads replies for about 3
 * s and passes each HTTP/1.1 200 reply to getDeviceData. getDeviceData parses the headers and,
 * once per LOCATION URL, fetches the description with Volley. The response listener parses that
 * XML and hands the parser to createDevice, which writes a row through the repository. urlMap is
 * the shared state that keeps a location from being fetched twice.
 */
package com.weldano.networkexplorer.netutils.upnp

import android.content.Context
import android.net.wifi.WifiManager
import android.os.AsyncTask
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.weldano.networkexplorer.dbase.DatabaseInjector
import com.weldano.networkexplorer.dbase.upnp.UpnpDeviceData
import com.weldano.networkexplorer.dbase.upnp.UpnpDeviceRepository
import com.weldano.networkexplorer.netutils.SubnetInfo
import com.weldano.networkexplorer.utils.log_exc
import com.weldano.networkexplorer.utils.log_method
import com.weldano.networkexplorer.utils.logt
import java.io.IOException
import java.net.DatagramPacket
import java.net.InetAddress
import java.net.MulticastSocket
import java.net.SocketTimeoutException

class PlugNPlayService(val ssid: String, val bssid: String, val context: Context): AsyncTask<Void, Void, String>() {
    val TAG = "Plug"
    private val upnpDeviceRepository: UpnpDeviceRepository = DatabaseInjector.provideUpnpDeviceRepository()
    /**
     * Locations already requested; an entry is set before the request goes out, so a location
     * whose fetch fails is not retried by this task.
     */
    var urlMap = mutableMapOf<String, Int>()

    // Build the Simple Service Discovery Protocol (SSDP) query to send out
    private fun buildSsdpQuery(hostIp: String, hostPort: Int): String {
        val sb = StringBuffer()
        sb.append("M-SEARCH * HTTP/1.1\r\n")
        sb.append("HOST: $hostIp:$hostPort\r\n")
        sb.append("ST: ssdp:all\r\n") // <-- request ALL service types
        sb.append("MAN: ssdp:discover\r\n")
        // MX asks devices to spread their replies over up to 2 seconds, which fits inside the 3 s
        // receive window.
        sb.append("MX: 2\r\n")
        sb.append("\r\n")
        return sb.toString()
    }

    // Runs the discovery on the AsyncTask's background thread
    override fun doInBackground(vararg params: Void?): String {
        doPlugNPlayDisc()
        // Returned even when discovery failed, since doPlugNPlayDisc catches its own errors.
        return "success"
    }

    private fun createDevice(device: PlugNPlayParser) {
        log_method(this, object {}.javaClass.name)
        try {
            logt(this, TAG, "UPNP Device IP: ${device.ip}")
            logt(this, TAG, "UPNP FriendlyName: ${device.getField("friendlyName")}")
            // getField turns any field missing from the description into an empty string; the last
            // argument is the discovery time in milliseconds.
            val upnpDevice = UpnpDeviceData(device.ip,
                device.getField("friendlyName"),
                bssid,
                ssid,
                device.getField("deviceType"),
                device.location,
                device.getField("manufacturer"),
                device.getField("modelName"),
                System.currentTimeMillis()
            )
            upnpDeviceRepository.insertUpnpDevices(upnpDevice)
        } catch (exc: Exception) {
            log_exc(this, TAG, exc)
        }
    }

    private fun getDeviceData(hostAddress: String, header: String) {
        log_method(this, object {}.javaClass.name)
        val device = PlugNPlayParser(hostAddress)
        device.parseHeaders(header)
        val location = device.location

        // An ssdp:all search can bring several replies from one device that share a LOCATION, so
        // only the first of them starts a fetch.
        if (urlMap[location] == null) {
            urlMap[location] = 1
            // The queue serves this one request and is stopped once it is answered
            val queue = Volley.newRequestQueue(context)
            val stringRequest =
                StringRequest(Request.Method.GET, location,
                    Response.Listener<String> { response ->
                        queue.stop()
                        device.parseXml(response)
                        createDevice(device)
                    },
                    Response.ErrorListener { queue.stop() })
            stringRequest.tag = "SSDP device request"
            queue.add(stringRequest)
        }
    }

    private fun doPlugNPlayDisc() {
        log_method(this, object {}.javaClass.name)

        val socket = MulticastSocket(null)
        var wifiLock: WifiManager.MulticastLock? = null
        try {
            val subnetInfo = SubnetInfo()
            val broadcastIp = subnetInfo.broadcastAddress

            val wifi = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            wifiLock = wifi.createMulticastLock("ssdp")
            // The lock lets the Wi-Fi interface pass multicast and broadcast replies up to the
            // app.
            wifiLock.acquire()

            val groupAddr = InetAddress.getByName(broadcastIp)
            val query = buildSsdpQuery(broadcastIp, 1900)

            socket.reuseAddress
            // Binding to null takes a free local port on all addresses, and the replies come back
            // to that port.
            socket.bind(null)
            // Without it receive blocks for good once the answers stop, and the loop never ends
            socket.soTimeout = 3000

            val sendPacket = DatagramPacket(query.toByteArray(), query.length, groupAddr, 1900)
            socket.send(sendPacket)
            val startTime = System.currentTimeMillis()
            var elapsed = System.currentTimeMillis()
            // The 3 s limit is checked only after a receive returns, so the search can run past
            // it. It ends early through SocketTimeoutException when no packet arrives for 3 s.
            while (elapsed - startTime < 3000) {
                // receive a packet
                val recvBuffer = ByteArray(1536)
                val recvPacket = DatagramPacket(recvBuffer, recvBuffer.size)
                socket.receive(recvPacket)

                logt(this, TAG, "received packet")
                val data = String(recvPacket.data, 0, recvPacket.length)
                try {
                    // A packet shorter than 12 characters makes substring throw, and the empty
                    // catch skips it; only replies whose status line begins HTTP/1.1 200 go on.
                    val statusLine = data.substring(0, 12).toUpperCase()
                    if (statusLine == "HTTP/1.1 200") {
                        val hostAddress = sendPacket.address.hostAddress
                        getDeviceData(hostAddress, data)
                    }
                } catch (exc: Exception) {
                }
                elapsed = System.currentTimeMillis()
            }
        } catch (exc: SocketTimeoutException) {
            logt(this, TAG, "Socket timeout")
            log_exc(this, TAG, exc)
        } catch (exc: IOException) {
            log_exc(this, TAG, exc)
        } finally {
            // Released however the search ends: by its 3 s limit, a receive timeout or an error
            if (wifiLock?.isHeld == true) wifiLock.release()
            socket.close()
        }
    }
}

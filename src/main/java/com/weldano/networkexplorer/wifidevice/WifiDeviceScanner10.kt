/*
 * Decides whether a host on the local network is present by probing it, then names it.
 * discoverDevice calls doDiscovery, which tries an ICMP reachability check and, only if that
 * fails, TCP connects to the ports in tcpPorts. No MAC is read; on success doDiscovery returns a
 * fixed non-empty string, so discoverDevice goes on to a name lookup, over HTTP for the gateway
 * and over NetBIOS otherwise. Every call blocks its caller.
 */
package com.weldano.networkexplorer.wifidevice

import com.weldano.networkexplorer.netutils.DeviceInfo
import com.weldano.networkexplorer.netutils.SubnetInfo
import com.weldano.networkexplorer.utils.XmlFieldExtractor
import com.weldano.networkexplorer.utils.log_exc
import com.weldano.networkexplorer.utils.log_method

import java.io.InputStream
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL
import java.net.UnknownHostException

import jcifs.netbios.NbtAddress

// All Communication is Synchronous here.
object WifiDeviceScanner10 {
    var socketTimeout = 1000
        private set
    val tcpPorts = intArrayOf(22, 53, 80, 139, 161, 280, 445, 9100, 9280, 9290)

    /**
     * Tries ports in tcpPorts order and returns true at the first accepted connection; refused or
     * timed-out attempts move to the next port, so if all ten time out the call takes about 10
     * seconds.
     */
    fun connectWithSocket(ipAddress : String): Boolean {
        for (port in tcpPorts) {
            // a closed socket cannot be bound again, so each port gets its own
            val socket = Socket()
            try {
                socket.bind(null)
                socket.connect(InetSocketAddress(ipAddress, port), socketTimeout)
                socket.close()
                return true
            } catch (ignored: Exception) {
                continue
            } finally {
                try {
                    socket.close()
                } catch (ignored: Exception) {
                }

            }
        }
        return false
    }

    /**
     * Returns the isReachable result within socketTimeout; a lookup or probe exception is logged
     * and counts as unreachable.
     */
    fun connectByICMP(ip: String) : Boolean {
        try {
            val net = InetAddress.getByName(ip)
            if(net != null) {
                return net.isReachable(socketTimeout)
            }
        } catch (e: Exception) {
            log_exc(e, "connectByICMP exception", e)
        }
        return false
    }

    /**
     * The worst case is one ICMP timeout plus the full port scan, about 1 + 10 seconds; an empty
     * result means neither probe reached the host.
     */
    fun doDiscovery(ip : String) : String {
        val sb = StringBuilder(100)
        try {
            // first check if we have ICMP communication
            // if the device is reachable, return a placeholder mac address
            if(connectByICMP(ip)) {
                sb.append("00:00:00:00:00:00")
                return sb.toString()
            }
            // if not reachable by ICMP, attempt socket communication
            if(connectWithSocket(ip)) {
                sb.append("00:00:00:00:00:00")
                return sb.toString()
            }
        } catch (e: Exception) {
            log_exc(e, "doDiscovery", e)
        }
        return ""
    }

    /**
     * Returns the host name of the first NetBIOS record, or an empty string if there is none or
     * the address raises UnknownHostException.
     */
    fun getNetBiosName(ip : String): String {
        try {
            val addresses = NbtAddress.getAllByAddress(ip)
            if (addresses.isNotEmpty()) {
                return addresses[0].hostName
            }
        } catch (e: UnknownHostException) {
        }

        return ""
    }

    fun discoverThisDevice(ip: String) : DeviceData {
        val deviceInfo = DeviceInfo()
        return DeviceData(ip, deviceInfo.macAddress, deviceInfo.phoneName, true)
    }

    /**
     * Fetches RootDevice.xml from the host over HTTP with 30-second connect and read limits and returns
     * its friendlyName field, or an empty string on a non-200 status or any exception.
     */
    fun getGatewayName(ip : String): String {
        log_method(this, object {}.javaClass.name)

        val url = "http://" + ip + "/RootDevice.xml"
        try {
            val conn = URL(url)
                .openConnection() as HttpURLConnection

            conn.connectTimeout = 30000
            conn.readTimeout = 30000

            if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                val strResponse = conn.inputStream.use { readStream(it) }
                return XmlFieldExtractor().extractField(strResponse, "friendlyName")
            }
            conn.disconnect()
        } catch (e: Exception) {
            log_exc(this, object {}.javaClass.name, e)
        }

        return ""
    }

    /**
     * Joins the body's lines with no separators between them.
     */
    private fun readStream(inputStream: InputStream): String {
        val out = StringBuffer()
        val reader = inputStream.bufferedReader()
        reader.lineSequence().forEach {
            out.append(it)
        }
        return out.toString()
    }

    fun discoverDevice(ip: String, subnetInfo: SubnetInfo) : DeviceData {
        val macAddress = doDiscovery(ip)
        if(macAddress.isNotEmpty()) {
            val hostName : String = if(ip == subnetInfo.gatewayIP) {
                getGatewayName(ip)
            } else {
                getNetBiosName(ip)
            }
            return DeviceData(ip, macAddress, hostName)
        }
        return DeviceData(ip)
    }
}

/*
 * Decides whether a host on the local network is present and labels it. discoverDevice calls
 * doDiscovery, which reads the host's MAC from the ARP table and, on a miss, sends an ICMP probe
 * and then TCP connect attempts, rereading the table after each so the traffic can fill in the
 * entry. A found MAC leads to a name lookup, over HTTP for the gateway and over NetBIOS for other
 * hosts. Every call blocks its caller, and the timeouts below bound how long.
 */
package com.weldano.networkexplorer.wifidevice

import com.weldano.networkexplorer.netutils.ArpTableReader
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
object WifiDeviceScanner {
    /**
     * Milliseconds allowed for the ICMP check and for each TCP connect attempt.
     */
    var socketTimeout = 1000
        private set
    val arpTableReader = ArpTableReader()
    val tcpPorts = intArrayOf(22, 53, 80, 139, 161, 280, 445, 9100, 9280, 9290)

    /**
     * Returns true at the first port in tcpPorts that accepts a connection and false if none does;
     * if every port times out, the call takes about 10 × 1000 ms.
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
                // A refused or timed-out connection just moves on to the next port.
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
     * The result is ignored: the probe only prompts the host to answer so that its MAC can appear
     * in the ARP table that doDiscovery rereads.
     */
    fun connectByICMP(ip : String) {
        try {
            val net = InetAddress.getByName(ip)
            net?.isReachable(socketTimeout)
        } catch (e: Exception) {
            log_exc(e, "connectByICMP exception", e)
        }
    }

    /**
     * Returns the MAC written into sb, or an empty string if all three lookups miss or a step
     * throws; a host already in the table costs no network traffic.
     */
    fun doDiscovery(ip : String) : String {
        val sb = StringBuilder(100)
        try {
            var foundMacAddress = arpTableReader.findMacAddress(ip, sb)!!
            // if mac address is found, return it
            if(foundMacAddress) {
                return sb.toString()
            }
            // if mac was not found, send a ping packet, ICMP Packet
            connectByICMP(ip)
            // once we have sent packet, attempt to read the table again
            foundMacAddress = arpTableReader.findMacAddress(ip, sb)!!
            // if mac address is found, return it
            if(foundMacAddress) {
                return sb.toString()
            }
            // if mac was not found, attempt socket communication
            connectWithSocket(ip)
            // once we have sent packet, attempt to read the table again
            foundMacAddress = arpTableReader.findMacAddress(ip, sb)!!
            // if mac address is found, return it
            if(foundMacAddress) {
                return sb.toString()
            }
        } catch (e: Exception) {
            log_exc(e, "doDiscovery", e)
        }
        return ""
    }

    /**
     * Only UnknownHostException is caught, so other failures reach the caller.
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

    fun getGatewayName(ip : String): String {
        log_method(this, object {}.javaClass.name)

        val url = "http://" + ip + "/RootDevice.xml"
        try {
            val conn = URL(url)
                .openConnection() as HttpURLConnection

            // Connecting and each read are limited to 30 seconds; reading responseCode is what
            // sends the request, and a non-200 status or any exception yields an empty name.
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

    private fun readStream(inputStream: InputStream): String {
        val out = StringBuffer()
        val reader = inputStream.bufferedReader()
        reader.lineSequence().forEach {
            out.append(it)
        }
        return out.toString()
    }

    /**
     * An empty MAC means the host was not found, so only the ip is kept; the gateway is matched by
     * exact string equality with subnetInfo.gatewayIP.
     */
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

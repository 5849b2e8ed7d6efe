/*
 * Defines the Room table row for one device found on a Wi-Fi network, keyed by IP, MAC address and
 * BSSID together, so the same IP under another access point is a separate row. Being Parcelable
 * lets a row be passed between Android components. The display helpers prefer the Bonjour service
 * name over the host name. The `data` list and `columnNames` list the same fields in the same
 * order. `compareTo` sorts devices by numeric IP address.
 */
package com.weldano.networkexplorer.dbase.wifidevice

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import com.weldano.networkexplorer.utils.NLogger
import java.net.InetAddress
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.android.parcel.Parcelize

@Parcelize
@Entity(
        tableName = "wifi_device",
        primaryKeys = ["ip", "mac_address", "bssid"],
        indices = [Index(value = ["bssid"]), Index(value = ["last_seen"])]
)
data class WifiDeviceData(
        @ColumnInfo(name = "ip") var ip: String = "",
        @ColumnInfo(name = "mac_address") var macAddress: String = "",
        @ColumnInfo(name = "bssid") var bssid: String = "",
        @ColumnInfo(name = "ssid") var ssid: String = "",
        @ColumnInfo(name = "host_name") var hostName: String = "",
        @ColumnInfo(name = "bonjour_service_name") var bonjourServiceName: String = "",
        @ColumnInfo(name = "manufacturer") var manufacturer: String = "",
        @ColumnInfo(name = "current_device") var currentDevice: Boolean = false,
        @ColumnInfo(name = "upnp_name") var upnpName: String = "",
        @ColumnInfo(name = "upnp_manufacturer") var upnpManufacturer: String = "",
        @ColumnInfo(name = "upnp_model_name") var upnpModelName: String = "",
        @ColumnInfo(name = "first_seen") var firstSeen: Long = 0L,
        @ColumnInfo(name = "last_seen") var lastSeen: Long = 0L,
        @ColumnInfo(name = "custom_name") var customName: String = "",
        @ColumnInfo(name = "comments") var comments: String = ""
) : Parcelable, Comparable<WifiDeviceData> {
    /**
     * Room ignores this constructor and uses the primary one; it builds a row with every field at
     * its default.
     */
    @Ignore
    constructor() : this("")

    val fullName: String
        get() {
            val strBldr = StringBuilder(255)
            strBldr.append(ip).append("")
            if(bonjourServiceName.isNotEmpty()) {
                strBldr.append(" (").append(bonjourServiceName).append(")")
            } else if(hostName.isNotEmpty()) {
                strBldr.append(" (").append(hostName).append(")")
            }
            return strBldr.toString()
        }

    /**
     * Uses the same precedence as `fullName`, and is empty when neither name is known.
     */
    val name: String
        get() = if (bonjourServiceName.isNotEmpty())
            bonjourServiceName
        else if  (hostName.isNotEmpty()) {
            hostName
        } else ""

    /**
     * `firstSeen` is read as epoch milliseconds, as `Date(Long)` expects, and is formatted in the
     * default locale and time zone.
     */
    fun formattedFirstSeen(): String {
        val date = Date(firstSeen)
        val strDate: String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date)
        NLogger.DEBUG("strDate = $strDate")
        return strDate
    }

    /**
     * Values are stringified in the same order as `columnNames`, so index i of each list refers to
     * the same column.
     */
    val data: ArrayList<String>
        get() {
            val array = mutableListOf(ip, macAddress, bssid, ssid, hostName, bonjourServiceName, manufacturer, currentDevice.toString(),
                    upnpName, upnpManufacturer, upnpModelName, firstSeen.toString(), lastSeen.toString(), customName, comments)
            return ArrayList(array)
        }

    /**
     * `ip` is resolved with `InetAddress.getByName`, so a shorter IPv4 address of 4 bytes sorts
     * before a 16-byte IPv6 address.
     */
    override fun compareTo(other: WifiDeviceData): Int {
        val adr1 = InetAddress.getByName(ip)
        val adr2 = InetAddress.getByName(other.ip)
        val ba1: ByteArray = adr1.address
        val ba2: ByteArray = adr2.address
        if (ba1.size < ba2.size) {
            return -1
        }
        if (ba1.size > ba2.size) {
            return 1
        }
        // Size is the same, compare each byte
        for (i in ba1.indices) {
            val b1 = unsignedByteToInt(ba1[i])
            val b2 = unsignedByteToInt(ba2[i])
            if (b1 == b2) continue
            return if (b1 < b2) {
                -1
            } else {
                1
            }
        }
        return 0
    }

    private fun unsignedByteToInt(b: Byte): Int {
        return (b.toInt() and 0xFF)
    }

    companion object {
        val columnNames: ArrayList<String>
            get() {
                val list = mutableListOf(
                        "ip",
                        "mac_address",
                        "bssid",
                        "ssid",
                        "host_name",
                        "bonjour_service_name",
                        "manufacturer",
                        "current_device",
                        "upnp_name",
                        "upnp_manufacturer",
                        "upnp_model_name",
                        "first_seen",
                        "last_seen",
                        "custom_name",
                        "comments")
                return ArrayList(list)
            }
    }
}

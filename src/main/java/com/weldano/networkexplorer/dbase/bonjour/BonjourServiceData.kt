/*
 * Defines one stored row of the bonjour_service table: a discovered network service keyed by IP,
 * service name and BSSID, which can also be passed between Android components as a Parcelable.
 * Rows sort by a display name that prefers fnName over serviceName. getData flattens every column
 * to a string in the same order as getColumnNames, so the two lists line up index by index. The
 * nullable columns first_seen, custom_name and comments become empty strings when flattened or
 * formatted.
 */
package com.weldano.networkexplorer.dbase.bonjour

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import kotlinx.android.parcel.Parcelize
import android.os.Parcelable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

@Parcelize
@Entity(tableName = "bonjour_service", primaryKeys = ["ip", "service_name", "bssid"],
    indices = [Index(value = ["ip"]), Index(value = ["bssid"])])
/**
 * The same service seen on another BSSID or at another IP is a separate row, because all three key
 * columns must match for two rows to collide.
 */
data class BonjourServiceData(@ColumnInfo(name = "ip") var ip: String = "",
                              @ColumnInfo(name = "service_name") var serviceName: String = "",
                              @ColumnInfo(name = "bssid") var bssid: String = "",
                              @ColumnInfo(name = "ssid") var ssid: String = "",
                              @ColumnInfo(name = "fn_name")var fnName: String = "",
                              @ColumnInfo(name = "reg_type") var regType: String = "",
                              @ColumnInfo(name = "domain") var domain: String = "",
                              @ColumnInfo(name = "host_name") var hostname: String = "",
                              @ColumnInfo(name = "flags") var flags: Int = 0,
                              @ColumnInfo(name = "if_index") var ifIndex: Int = 0,
                              @ColumnInfo(name = "port") var port: Int = 0,
                              @ColumnInfo(name = "ipv6") var ipv6: String = "",
                              @ColumnInfo(name = "last_seen") var lastSeen: Long = 0,
                              @ColumnInfo(name = "first_seen") var firstSeen: Long? = 0,
                              @ColumnInfo(name = "custom_name") var customName: String? = "",
                              @ColumnInfo(name = "comments") var comments: String? = "") : Parcelable,
    Comparable<BonjourServiceData> {

    // Room skips this no-arg constructor; it fills ip with "" and takes the defaults for every
    // other field.
    @Ignore
    constructor() : this("")

    companion object {
        // The order here must match the indices written in getData and the @ColumnInfo names
        // above.
        fun getColumnNames(): ArrayList<String> {
            return arrayListOf("ip", "service_name", "bssid", "ssid", "fn_name", "reg_type",
                "domain", "host_name", "flags", "if_index", "port", "ipv6", "last_seen", "first_seen", "custom_name", "comments")
        }

    }

    // For example, an empty fnName with serviceName "printer" gives "printer".
    fun getPreferredServiceName() : String {
        if (fnName.isNotEmpty())
            return fnName
        return serviceName
    }

    fun getServiceType(): Int {
        return 1
    }

    // firstSeen is read as epoch milliseconds through Date(Long). Null gives "", and the default 0
    // formats as the epoch start in the local time zone.
    fun formattedFirstSeen(): String {
        var formatted = ""
        this.firstSeen?.let {
            val netDate = Date(it)
            // A new formatter is built on each call, using the device's default locale and time
            // zone.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            formatted = sdf.format(netDate)
        }

        return formatted
    }


    private fun unsignedByteToInt(b: Byte): Int {
        return b.toInt() and 0xFF
    }

    // All sixteen slots are filled, so requireNoNulls succeeds. Numbers are turned into text with
    // toString, and null nullable fields become "".
    fun getData(): ArrayList<String>  {
        val arrayData = arrayOfNulls<String>(16)
        arrayData[0] = ip
        arrayData[1] = serviceName
        arrayData[2] = bssid
        arrayData[3] = ssid
        arrayData[4] = fnName
        arrayData[5] = regType
        arrayData[6] = domain
        arrayData[7] = hostname
        arrayData[8] = flags.toString()
        arrayData[9] = ifIndex.toString()
        arrayData[10] = port.toString()
        arrayData[11] = ipv6
        arrayData[12] = lastSeen.toString()
        arrayData[13] = firstSeen?.toString() ?: ""
        arrayData[14] = customName ?: ""
        arrayData[15] = comments ?: ""
        return arrayData.requireNoNulls().toCollection(ArrayList())
    }

    // Uses case-sensitive String ordering on the preferred name, so "Zed" sorts before "apple".
    // Rows with the same preferred name compare as 0 even when ip or bssid differ.
    override fun compareTo(other: BonjourServiceData): Int {
        return when {
            this.getPreferredServiceName() < other.getPreferredServiceName() -> -1
            this.getPreferredServiceName() == other.getPreferredServiceName() -> 0
            else -> 1
        }
    }

}

/*
 * Defines a Room table row for a Wi-Fi Direct peer, keyed by MAC address and indexed on host name
 * and last-seen time, that is also Parcelable so it can be passed between Android components.
 * getColumnNames and getData return parallel lists, so entry i of one names the value at entry i
 * of the other. Category text is worked out on demand from the primary device type through
 * WifiDirectDeviceInfo.
 */
package com.weldano.networkexplorer.dbase.wifidirect

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import com.weldano.networkexplorer.utils.NLogger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.android.parcel.Parcelize

@Parcelize
@Entity(tableName = "wifidirect_device", indices = arrayOf(
        Index("host_name"),
        Index("last_seen")
), primaryKeys = arrayOf("mac_address"))
/**
 * firstSeen and lastSeen are passed to java.util.Date, so they hold epoch milliseconds.
 */
data class WifiDirectDeviceData(
        @ColumnInfo(name = "mac_address") var macAddress: String = "",
        @ColumnInfo(name = "bssid") var bssid: String = "",
        @ColumnInfo(name = "ssid") var ssid: String = "",
        @ColumnInfo(name = "host_name") var hostName: String = "",
        @ColumnInfo(name = "primary_device_type") var primaryDeviceType: String = "",
        @ColumnInfo(name = "secondary_device_type") var secondaryDeviceType: String = "",
        @ColumnInfo(name = "manufacturer") var manufacturer: String = "",
        @ColumnInfo(name = "current_device") var currentDevice: Boolean = false,
        @ColumnInfo(name = "is_group_owner") var isGroupOwner: Boolean = false,
        @ColumnInfo(name = "is_service_discovery_avail") var isServiceDiscoveryAvail: Boolean = false,
        @ColumnInfo(name = "wps_display_supported") var wpsDisplaySupported: Boolean = false,
        @ColumnInfo(name = "wps_keypad_supported") var wpsKeypadSupported: Boolean = false,
        @ColumnInfo(name = "wps_pbc_supported") var wpsPbcSupported: Boolean = false,
        @ColumnInfo(name = "status") var status: Int = 0,
        @ColumnInfo(name = "first_seen") var firstSeen: Long = 0L,
        @ColumnInfo(name = "last_seen") var lastSeen: Long = 0L,
        @ColumnInfo(name = "custom_name") var customName: String = "",
        @ColumnInfo(name = "comments") var comments: String = ""
) : Parcelable, Comparable<WifiDirectDeviceData> {
    companion object {
        /**
         * Keeps the same order as the constructor columns and getData, so a column added to one
         * list must be added at the same position in the other.
         */
        fun getColumnNames(): ArrayList<String> {
            return arrayListOf("mac_address",
                    "bssid",
                    "ssid",
                    "host_name",
                    "primary_device_type",
                    "secondary_device_type",
                    "manufacturer",
                    "current_device",
                    "is_group_owner",
                    "is_service_discovery_avail",
                    "wps_display_supported",
                    "wps_keypad_supported",
                    "wps_pbc_supported",
                    "status",
                    "first_seen",
                    "last_seen",
                    "custom_name",
                    "comments")
        }
    }

    fun getFullName(): String {
        // The result is always just hostName; 255 only sets the builder's starting capacity.
        return StringBuilder(255).append(hostName).toString()
    }

    // Room skips this constructor because of @Ignore; it fills every field with its default,
    // including an empty MAC address key.
    @Ignore
    constructor() : this("")

    fun formattedFirstSeen(): String {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe; it
        // uses the device's default locale and time zone.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val strDate = sdf.format(Date(firstSeen))
        NLogger.DEBUG("strDate = $strDate")
        return strDate
    }

    // Booleans become "true" or "false" and numbers become decimal strings, in the same order as
    // getColumnNames.
    fun getData(): ArrayList<String> {
        return arrayListOf(macAddress,
                bssid,
                ssid,
                hostName,
                primaryDeviceType,
                secondaryDeviceType,
                manufacturer,
                currentDevice.toString(),
                isGroupOwner.toString(),
                isServiceDiscoveryAvail.toString(),
                wpsDisplaySupported.toString(),
                wpsKeypadSupported.toString(),
                wpsPbcSupported.toString(),
                status.toString(),
                firstSeen.toString(),
                lastSeen.toString(),
                customName,
                comments)
    }

    // Orders by host name with case-sensitive String comparison; equal names compare as 0.
    override fun compareTo(other: WifiDirectDeviceData): Int {
        return hostName.compareTo(other.hostName)
    }

    // Builds a new WifiDirectDeviceInfo from primaryDeviceType on every call, so nothing is cached
    // between calls.
    fun deviceCategory(): String {
        return WifiDirectDeviceInfo(primaryDeviceType).category.text
    }

    fun deviceSubCategory(): String {
        return WifiDirectDeviceInfo(primaryDeviceType).subCategory.text
    }

    // Masks out sign extension, so byte -1 (0xFF) becomes 255 rather than -1.
    private fun unsignedByteToInt(b: Byte): Int {
        return b.toInt() and 0xFF
    }
}

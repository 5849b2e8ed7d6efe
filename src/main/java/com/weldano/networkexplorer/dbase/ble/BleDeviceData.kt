/*
 * Room entity and Parcelable record for one BLE device, keyed by mac_address, with last_seen
 * indexed for the time-window queries. getColumnNames and getData return parallel lists of header
 * names and string values, so a row can be written as one table line. Devices sort named-first,
 * then by displayName. Helper methods turn the device class, first-seen time and signal level into
 * display text.
 */
package com.weldano.networkexplorer.dbase.ble

import android.bluetooth.BluetoothClass.Device.Major
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import com.weldano.networkexplorer.utils.NLogger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.android.parcel.Parcelize

/*
Class definition of a ble device. BLE devices are uniquely identified by mac addresses.
*/

@Parcelize
@Entity(tableName = "ble_device", indices = [Index("last_seen")])
data class BleDeviceData(
        @PrimaryKey @ColumnInfo(name = "mac_address") var macAddress: String = "",
        @ColumnInfo(name = "name") var name: String = "",
        @ColumnInfo(name = "bond_state") var bondState: Int = 0,
        @ColumnInfo(name = "device_class") var deviceClass: Int = 0,
        @ColumnInfo(name = "manufacturer") var manufacturer: String = "",
        @ColumnInfo(name = "first_seen") var firstSeen: Long = 0L,
        @ColumnInfo(name = "last_seen") var lastSeen: Long = 0L,
        @ColumnInfo(name = "custom_name") var customName: String = "",
        @ColumnInfo(name = "comments") var comments: String = "",
        @ColumnInfo(name = "fine_signal_level") var fineSignalLevel: Int? = 0,
        @ColumnInfo(name = "coarse_signal_level") var coarseSignalLevel: Int? = 0,
        @ColumnInfo(name = "signal_level") var signalLevel: Int? = 0

) : Parcelable, Comparable<com.weldano.networkexplorer.dbase.ble.BleDeviceData> {

    companion object {
        /**
         * Must keep the same order as getData so each value lines up with its header.
         */
        fun getColumnNames(): ArrayList<String> {
            return arrayListOf(
                    "mac_address", "name", "bond_state", "device_class",
                    "manufacturer", "first_seen", "last_seen", "custom_name",
                    "comments", "fine_signal_level", "coarse_signal_level",
                "signal_level")
        }
    }

    @Ignore
    constructor() : this(macAddress = "")

    /**
     * Used by compareTo, so unnamed devices are ordered by MAC address.
     */
    val displayName: String
        get() {
            return if (name.isNotEmpty()) name else macAddress
        }

    /**
     * Null signal levels become the text "null" through Kotlin's toString on a nullable Int.
     */
    fun getData(): ArrayList<String> {

        return arrayListOf(macAddress, name, bondState.toString(), deviceClass.toString(), manufacturer,
                firstSeen.toString(), lastSeen.toString(), customName, comments,
                fineSignalLevel.toString(), coarseSignalLevel.toString(), signalLevel.toString())
    }

    /**
     * Matches only the exact values listed; 0x104, for example, falls to else and yields
     * "Unknown".
     */
    fun getClassName(): String {
        return when (deviceClass) {

            Major.MISC -> "Unknown"
            Major.COMPUTER -> "Computer"
            Major.PHONE -> "Phone"
            Major.NETWORKING -> "Networking"
            Major.AUDIO_VIDEO -> "Audio/Video"
            Major.PERIPHERAL -> "Peripheral"
            Major.IMAGING -> "Imaging"
            Major.WEARABLE -> "Wearable"
            Major.TOY -> "Toy"
            Major.HEALTH -> "Health"
            Major.UNCATEGORIZED -> "Uncategorized"

            else -> "Unknown"

        }
    }

    /**
     * Same mapping as getClassName, but for a passed value rather than this device's deviceClass.
     */
    fun getClassNameString(deviceClass: Int): String {
        return when (deviceClass) {

            Major.MISC -> "Unknown"
            Major.COMPUTER -> "Computer"
            Major.PHONE -> "Phone"
            Major.NETWORKING -> "Networking"
            Major.AUDIO_VIDEO -> "Audio/Video"
            Major.PERIPHERAL -> "Peripheral"
            Major.IMAGING -> "Imaging"
            Major.WEARABLE -> "Wearable"
            Major.TOY -> "Toy"
            Major.HEALTH -> "Health"
            Major.UNCATEGORIZED -> "Uncategorized"

            else -> "Unknown"

        }
    }

    /**
     * Treats firstSeen as epoch milliseconds and formats it in the default time zone and locale,
     * so the default 0 prints as the epoch start.
     */
    fun formattedFirstSeen(): String {

        val date: Date = Date(firstSeen)

        // Simple date formatter
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

        val strDate = dateFormat.format(date)

        NLogger.DEBUG("strDate = $strDate")
        return strDate
    }

    fun formatSignalLevel(): String {
        // A null level shows as "0 dBm"; -67 gives "-67 dBm".
        val sigString = signalLevel ?: "0"
        return "$sigString dBm"
    }

    override fun compareTo(other: com.weldano.networkexplorer.dbase.ble.BleDeviceData): Int {

        // Named devices always sort before unnamed ones, whatever the names are.
        if (name.isEmpty() && other.name.isNotEmpty()) {
            return 1
        } else if (name.isNotEmpty() && other.name.isEmpty()) {
            return -1
        } // If the device name is not available, the display name is the mac address.

        // When both or neither have names, order by displayName, case-sensitive, so two unnamed
        // devices sort by MAC, "AA:.." before "BB:..".
        if (displayName.compareTo(other.displayName) < 0)
            return -1
        else if (displayName.equals(other.displayName))
            return 0
        else
            return 1
    }
}

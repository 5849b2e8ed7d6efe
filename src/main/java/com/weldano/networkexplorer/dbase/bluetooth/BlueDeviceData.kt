/*
 * Holds one Bluetooth device as a Room row of blue_device and as a Parcelable, keyed by MAC
 * address, with last_seen indexed for time filters. Display helpers turn the stored class code,
 * signal level and first-seen time into text. compareTo orders devices for lists. getData and
 * getColumnNames give a row as strings that pair by position with its column names.
 */
package com.weldano.networkexplorer.dbase.bluetooth

import android.bluetooth.BluetoothClass.Device.Major
import android.os.Parcel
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

@Parcelize
@Entity(
    tableName = "blue_device",
    indices = [Index(value = ["last_seen"])]
)

data class BlueDeviceData(
    @PrimaryKey @ColumnInfo(name = "mac_address")var macAddress: String = "",
    @ColumnInfo(name = "name")var name: String = "",
    @ColumnInfo(name = "bond_state")var bondState: Int = 0,
    @ColumnInfo(name = "device_class")var deviceClass: Int = 0,
    @ColumnInfo(name = "manufacturer")var manufacturer: String = "",
    @ColumnInfo(name = "first_seen")var firstSeen: Long = 0,
    @ColumnInfo(name = "last_seen")var lastSeen: Long = 0,
    @ColumnInfo(name = "custom_name")var customName: String = "",
    @ColumnInfo(name = "comments")var comments: String = "",
    @ColumnInfo(name = "fine_signal_level")var fineSignalLevel: Int? = 0,
    @ColumnInfo(name = "coarse_signal_level")var coarseSignalLevel: Int? = 0,
    @ColumnInfo(name = "signal_level")var signalLevel: Int? = 0
) : Parcelable, Comparable<BlueDeviceData> {

    /**
     * Room ignores this no-arg constructor and builds rows through the primary one; it repeats the
     * same defaults.
     */
    @Ignore
    constructor() : this("", "", 0, 0, "", 0, 0, "", "", 0, 0, 0) {
    }

    fun getClassName(): String {
        return getClassNameString(deviceClass)
    }

    /**
     * A null level prints as 0, so -62 gives "-62 dBm" and null gives "0 dBm".
     */
    fun formatSignalLevel(): String {
        return "${signalLevel ?: "0"} dBm"
    }

    /**
     * Named devices sort before unnamed ones; within each group display names are compared as
     * strings, so two unnamed devices fall back to MAC order, e.g. "AA:01" before "BB:02".
     */
    override fun compareTo(other: BlueDeviceData): Int {
        if (name.isEmpty() and other.name.isNotEmpty()) {
            return 1 // Put the device without name at the end
        }

        if (name.isNotEmpty() and other.name.isEmpty()) {
            return -1 // Put the device with name on the top
        }

        if (getDisplayName() < other.getDisplayName()) {
            return -1
        } else if (getDisplayName() == other.getDisplayName()) {
            return 0
        }

        return 1
    }

    /**
     * Values follow the order of getColumnNames, and a null signal field becomes the text "null".
     */
    fun getData(): ArrayList<String> {
        return arrayListOf(
            macAddress, name, bondState.toString(), deviceClass.toString(), manufacturer,
            firstSeen.toString(), lastSeen.toString(), customName, comments,
            fineSignalLevel.toString(), coarseSignalLevel.toString(), signalLevel.toString()
        )
    }

    fun getDisplayName(): String {
        return name.ifEmpty { macAddress }
    }
    /**
     * Uses the default locale and time zone, so the same firstSeen can print differently on other
     * devices; every call is logged.
     */
    fun formattedFirstSeen(): String {
        val date = Date(firstSeen)
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val strDate = format.format(date)
        NLogger.DEBUG("strDate = $strDate")
        return strDate
    }

    companion object {
        /**
         * The order matches getData position by position; changing one list without the other
         * would misalign them.
         */
        fun getColumnNames(): ArrayList<String> {
            return arrayListOf(
                "mac_address",
                "name",
                "bond_state",
                "device_class",
                "manufacturer",
                "first_seen",
                "last_seen",
                "custom_name",
                "comments",
                "fine_signal_level",
                "coarse_signal_level",
                "signal_level"
            )
        }
    }


    /**
     * Matches only the exact major-class values; a code carrying minor bits, such as 0x0104, falls
     * to else and reads "Unknown".
     */
    fun getClassNameString(deviceClass: Int): String{
        return when (deviceClass) {
            Major.MISC -> {"Unknown"}
            Major.COMPUTER -> {"Computer"}
            Major.PHONE -> {"Phone"}
            Major.NETWORKING -> {"Networking"}
            Major.AUDIO_VIDEO -> {"Audio/Video"}
            Major.PERIPHERAL -> {"Peripheral"}
            Major.IMAGING -> {"Imaging"}
            Major.WEARABLE -> {"Wearable"}
            Major.TOY -> {"Toy"}
            Major.HEALTH -> {"Health"}
            Major.UNCATEGORIZED -> {"Uncategorized"}
            else -> {"Unknown"}
        }
    }
}

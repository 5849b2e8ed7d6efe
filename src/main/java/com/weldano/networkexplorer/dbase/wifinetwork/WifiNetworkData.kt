/*
 * Holds one Wi-Fi access point seen in a scan as a Room row keyed by BSSID, and can also be passed
 * as a Parcelable. It stores the radio attributes, first and last sighting times and user-entered
 * name and comments. Helper methods turn stored codes into display text: the first-seen time, a
 * channel width label and a security mode taken from the capability string. getData flattens the
 * record into strings in the same order as getColumnNames, so the two lists must change together.
 */
package com.weldano.networkexplorer.dbase.wifinetwork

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

/**
 * The index on last_seen lets queries that filter or sort by that column avoid a full table scan.
 */
@Entity(tableName = "wifi_network", indices = [Index(value = ["last_seen"])])
@Parcelize
data class WifiNetworkData(
        @PrimaryKey
        @ColumnInfo(name = "bssid")
        var bssid: String = "",
        @ColumnInfo(name = "ssid")
        var ssid: String = "",
        @ColumnInfo(name = "capabilities")
        var capabilities: String = "",
        @ColumnInfo(name = "manufacturer")
        var manufacturer: String = "",
        @ColumnInfo(name = "channel")
        var channel: Int = 0,
        @ColumnInfo(name = "fine_signal_level")
        var fineSignalLevel: Int = 0,
        @ColumnInfo(name = "coarse_signal_level")
        var coarseSignalLevel: Int = 0,
        @ColumnInfo(name = "frequency")
        var frequency: Int = 0,
        @ColumnInfo(name = "signal_level")
        var signalLevel: Int = 0,
        @ColumnInfo(name = "channel_width")
        var channelWidth: Int = 0,
        @ColumnInfo(name = "operator_friendly_name")
        var operatorFriendlyName: String = "",
        @ColumnInfo(name = "venue_name")
        var venueName: String = "",
        @ColumnInfo(name = "passpoint_network")
        var passpointNetwork: Int = 0,
        @ColumnInfo(name = "mc_responder")
        var mcResponder: Int = 0,
        @ColumnInfo(name = "current_network")
        var currentNetwork: Boolean = false,
        @ColumnInfo(name = "first_seen")
        var firstSeen: Long = 0L,
        @ColumnInfo(name = "last_seen")
        var lastSeen: Long = 0L,
        @ColumnInfo(name = "custom_name")
        var customName: String = "",
        @ColumnInfo(name = "comments")
        var comments: String = ""

) : Parcelable {

    companion object {
        /**
         * These are case-sensitive substrings that getScanResultSecurity looks for in
         * capabilities; OPEN is returned when none of them match.
         */
        val WPA2: String = "WPA2"
        val WPA = "WPA"
        val WEP = "WEP"
        val OPEN = "Open"
        private val ADHOC_CAPABILITY = "[IBSS]"

        val WPA_EAP = "WPA-EAP"
        val IEEE8021X = "IEEE8021X"
        val EAP_METHOD = arrayOf("PEAP", "TLS", "TTLS")


        private val ENTERPRISE_CAPABILITY = "-EAP-"


        /**
         * Position i here names position i of getData, so a new column must be added at the same
         * place in both lists.
         */
        fun getColumnNames(): ArrayList<String> {

            val allColumns = listOf("bssid", "ssid", "capabilities", "manufacturer", "channel",
                    "fine_signal_level", "coarse_signal_level", "frequency", "signal_level",
                    "channel_width", "operator_friendly_name", "venue_name", "passpoint_network",
                    "mc_responder", "current_network", "first_seen", "last_seen", "custom_name",
                    "comments")

            return ArrayList(allColumns)
        }

    }

    // Room skips this no-argument constructor and uses the primary one; it sets an empty bssid and
    // leaves every other field at its default.
    @Ignore
    constructor() : this("")

    // firstSeen is read as epoch milliseconds and shown in the device's default locale and time
    // zone, so 0 gives the epoch in local time.
    fun formattedFirstSeen(): String {
        val sdf = SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss",
                Locale.getDefault()
        )

        val strDate = sdf.format(Date(firstSeen))

        NLogger.DEBUG("strDate = $strDate")
        return strDate
    }

    fun channelWidthString(): String {

        // Only codes 0 to 4 have labels, so for example 4 gives "80+ MHz" and any other value
        // gives "unknown".
        when (channelWidth) {
            0 -> {
                return "20 MHz"
            }
            1 -> {
                return "40 MHz"
            }

            2 -> {
                return "80 MHz"
            }

            3 -> {
                return "160 MHz"
            }

            4 -> {
                return "80+ MHz"
            }

            else -> {
                return "unknown"
            }
        }
    }

    fun getScanResultSecurity(): String {
        val securityModes = arrayOf(WEP, WPA, WPA2, WPA_EAP, IEEE8021X)
        // The loop runs from the end, so the checks go IEEE8021X, WPA-EAP, WPA2, WPA, WEP. For
        // "[WPA2-PSK-CCMP][ESS]", both "WPA2" and "WPA" match, but WPA2 is checked first and is
        // returned.
        var i = securityModes.size
        while (--i >= 0) {
            if (capabilities.contains(securityModes[i])) {
                return securityModes[i]
            }
        }
        return OPEN
    }

    // Any matched mode counts as secure, WEP included.
    fun isSecure(): Boolean {
        return getScanResultSecurity() != OPEN
    }

    fun getData(): ArrayList<String> {

        // Numbers are turned into decimal text and currentNetwork into "true" or "false", in the
        // order given by getColumnNames.
        val allData = listOf<String>(
                bssid,                              //0
                ssid,                               //1
                capabilities,                       //2
                manufacturer,                       //3
                channel.toString(),                 //4
                fineSignalLevel.toString(),         //5
                coarseSignalLevel.toString(),       //6
                frequency.toString(),               //7
                signalLevel.toString(),             //8
                channelWidth.toString(),            //9
                operatorFriendlyName,               //10
                venueName,                          //11
                passpointNetwork.toString(),        //12
                mcResponder.toString(),             //13
                currentNetwork.toString(),          //14
                firstSeen.toString(),               //15
                lastSeen.toString(),                //16
                customName,                         //17
                comments                            //18
        )

        return ArrayList(allData)
    }

    // Returning 0 marks that the parcel holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }
}

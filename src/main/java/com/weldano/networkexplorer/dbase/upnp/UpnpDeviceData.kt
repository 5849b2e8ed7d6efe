/*
 * Room entity for one UPnP device sighting. The key is ip, name and bssid, so the same device seen
 * on different access points becomes separate rows. The indexes on ip and bssid serve the DAO's
 * lookups.
 */
package com.weldano.networkexplorer.dbase.upnp

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index

@Entity(tableName = "upnp_device", primaryKeys = arrayOf("ip", "name", "bssid"),
    indices = arrayOf(Index(value = ["ip"]), Index(value = ["bssid"]))
)
data class UpnpDeviceData(
    @ColumnInfo(name = "ip") var ip: String = "",
    @ColumnInfo(name = "name") var name: String = "",
    @ColumnInfo(name = "bssid") var bssid: String = "",
    @ColumnInfo(name = "ssid") var ssid: String = "",
    @ColumnInfo(name = "device_type") var deviceType: String = "",
    @ColumnInfo(name = "location_url") var locationUrl: String = "",
    @ColumnInfo(name = "manufacturer") var manufacturer: String = "",
    @ColumnInfo(name = "model_name") var modelName: String = "",
    @ColumnInfo(name = "last_seen") var lastSeen: Long = 0
) {
    // This no-argument constructor is for code only, because Room uses the primary constructor.
    // Every field defaults to an empty string or 0.
    @Ignore
    constructor() : this("")
}

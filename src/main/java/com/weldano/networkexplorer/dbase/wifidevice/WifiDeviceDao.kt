/*
 * Stores and reads discovered Wi-Fi devices in the Room table wifi_device, where rows are matched
 * by ip, macAddress and ssid together. Callers add devices with insert, refresh their discovery
 * details with update, and read them either as LiveData that follows table changes or as one-off
 * lists. Rows can also be removed for one ssid or all at once.
 */
package com.weldano.networkexplorer.dbase.wifidevice

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface WifiDeviceDao {

    /**
     * The LiveData emits again whenever the table changes, so observers see later inserts, updates
     * and deletes.
     */
    @Query("SELECT * from wifi_device")
    fun getAll(): LiveData<List<WifiDeviceData>>

    /**
     * Only rows matching all three of ip, macAddress and ssid change; if none match, nothing is
     * written and no row is added.
     */
    @Query("UPDATE wifi_device SET host_name= :hostname, bonjour_service_name= :bonjourServiceName, upnp_name= :upnpName, upnp_manufacturer= :upnpManufacturer, upnp_model_name= :upnpModelName, last_seen= :lastSeen WHERE ip =:ip AND mac_address=:macAddress AND ssid=:ssid")
    fun update(ip: String, macAddress: String, ssid: String, hostname: String, bonjourServiceName: String, upnpName: String, upnpManufacturer: String, upnpModelName: String, lastSeen: Long)

    @Query("SELECT * from wifi_device WHERE ssid=:ssid")
    fun getWifiDevices(ssid: String): List<WifiDeviceData>

    /**
     * DISTINCT collapses repeated ssid values so each network appears once.
     */
    @Query("SELECT distinct ssid from wifi_device")
    fun getDistinctSSIDs(): List<String>

    @Query("DELETE from wifi_device WHERE ssid=:ssid")
    fun deleteBySSID(ssid: String)

    @Query("DELETE from wifi_device")
    fun deleteAll()

    @Query("SELECT * from wifi_device WHERE ssid=:ssid")
    fun getAll(ssid: String): LiveData<List<WifiDeviceData>>

    /**
     * Returns an empty list when no row matches the triple.
     */
    @Query("SELECT * from wifi_device WHERE ip =:ip AND mac_address=:macAddress AND ssid=:ssid")
    fun get(ip: String, macAddress: String, ssid: String): List<WifiDeviceData>

    /**
     * On a key conflict the stored row is replaced by this one instead of the insert failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(wifiDeviceData: WifiDeviceData)
}

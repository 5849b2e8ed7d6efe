/*
 * Declares Room's reads and writes on the wifidirect_device table, with updates and single lookups
 * keyed by mac_address. A caller can check get first and then choose update or insert. The
 * LiveData queries emit again when the table changes, while the List queries run once on the
 * calling thread.
 */
package com.weldano.networkexplorer.dbase.wifidirect

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface WifiDirectDeviceDao {

    /**
     * A row that clashes on a primary or unique key is deleted and replaced by the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(wifiDirectDeviceData: WifiDirectDeviceData)

    /**
     * Overwrites every listed column in rows with this MAC address; unlisted columns keep their
     * values, and nothing changes when the address is absent.
     */
    @Query("UPDATE wifidirect_device " +
            "SET " +
            "bssid= :bssid, " +
            "ssid= :ssid, " +
            "host_name= :hostname, " +
            "primary_device_type= :primaryDeviceType, " +
            "secondary_device_type= :secondaryDeviceType, " +
            "is_group_owner= :isGroupOwner, " +
            "is_service_discovery_avail= :isServiceDiscoveryAvail, " +
            "wps_display_supported= :wpsDisplaySupported, " +
            "wps_keypad_supported= :wpsKeypadSupported, " +
            "wps_pbc_supported= :wpsPbcSupported, " +
            "status= :status, " +
            "last_seen= :lastSeen " +
            "WHERE mac_address=:macAddress")
    fun update(macAddress: String,
               bssid: String,
               ssid: String,
               hostname: String,
               primaryDeviceType: String,
               secondaryDeviceType: String,
               isGroupOwner: Boolean,
               isServiceDiscoveryAvail: Boolean,
               wpsDisplaySupported: Boolean,
               wpsKeypadSupported: Boolean,
               wpsPbcSupported: Boolean,
               status: Int,
               lastSeen: Long)

    @Query("SELECT * from wifidirect_device WHERE mac_address=:macAddress")
    fun get(macAddress: String): List<WifiDirectDeviceData>

    @Query("SELECT * from wifidirect_device")
    fun getAll(): LiveData<List<WifiDirectDeviceData>>

    /**
     * Selects rows seen at or after timeStarted: with 1000, a last_seen of 1000 matches but 999
     * does not. The next query is the same one, returned once as a List.
     */
    @Query("SELECT * from wifidirect_device WHERE last_seen >= :timeStarted ")
    fun getWifiDirectDevices(timeStarted: Long): LiveData<List<WifiDirectDeviceData>>

    @Query("SELECT * from wifidirect_device WHERE last_seen >= :timeStarted ")
    fun getWifiDirectDevicesData(timeStarted: Long): List<WifiDirectDeviceData>

    @Query("SELECT * from wifidirect_device WHERE ssid=:ssid")
    fun getNetworkDevices(ssid: String): List<WifiDirectDeviceData>

    @Query("DELETE from wifidirect_device WHERE ssid=:ssid")
    fun deleteBySSID(ssid: String)

    @Query("DELETE from wifidirect_device")
    fun deleteAll()
}

/*
 * Room DAO for the upnp_device table. It provides a replacing insert, a full wipe, lookups by ip
 * with or without bssid, and an observable query of all rows.
 */
package com.weldano.networkexplorer.dbase.upnp

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface UpnpDeviceDao {
    /**
     * A row with the same ip, name and bssid is overwritten rather than rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(upnpDeviceData: UpnpDeviceData): Unit

    @Query("DELETE from upnp_device")
    fun deleteAll()

    @Query("SELECT * from upnp_device WHERE ip=:ip AND bssid=:bssid")
    fun find(ip: String, bssid: String): List<UpnpDeviceData>

    @Query("SELECT * from upnp_device WHERE ip=:ip")
    fun get(ip: String): List<UpnpDeviceData>

    /**
     * The LiveData emits again whenever the table changes.
     */
    @Query("SELECT * from upnp_device")
    fun getAll(): LiveData<List<UpnpDeviceData>>
}

/*
 * Room queries over blue_device, keyed by mac_address; the LiveData reads refresh when the table
 * changes, and the plain-list reads return once.
 */
package com.weldano.networkexplorer.dbase.bluetooth

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

// DAO
@Dao
interface BlueDeviceDao {
    @Query("SELECT * from blue_device")
    fun getAll(): LiveData<List<BlueDeviceData>>

    @Query("SELECT * from blue_device WHERE mac_address=:macAddress")
    fun get(macAddress: String): List<BlueDeviceData>

    /**
     * Same filter as getBlueDevices but returns a list at once; the last_seen index serves this
     * range filter.
     */
    @Query("SELECT * from blue_device WHERE last_seen >= :timeStarted")
    fun getBlueDevicesData(timeStarted: Long): List<BlueDeviceData>

    @Query("SELECT * from blue_device WHERE last_seen >= :timeStarted")
    fun getBlueDevices(timeStarted: Long): LiveData<List<BlueDeviceData>>

    /**
     * A row with an existing mac_address is replaced whole, firstSeen included.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(blueDeviceData: BlueDeviceData)

    @Query("DELETE from blue_device")
    fun deleteAll()

    /**
     * Changes only these three columns; an unknown macAddress matches no row and adds nothing.
     */
    @Query("UPDATE blue_device SET bond_state = :bondState, device_class= :deviceClass, last_seen= :lastSeen WHERE mac_address=:macAddress")
    fun update(macAddress: String, bondState: Int, deviceClass: Int, lastSeen: Long)

}

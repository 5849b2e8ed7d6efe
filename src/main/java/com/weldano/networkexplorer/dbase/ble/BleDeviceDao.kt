/*
 * Room queries for the ble_device table: reads filtered by last_seen or mac_address, a replacing
 * insert, a three-column update and a full wipe.
 */
package com.weldano.networkexplorer.dbase.ble

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/* A data access object to query and modify the ble_device table in the database.*/

@Dao
interface BleDeviceDao {

    /**
     * LiveData that Room re-queries when the table changes; it holds the rows whose last_seen is
     * at or after timeStarted.
     */
    @Query("SELECT * from ble_device WHERE last_seen >= :timeStarted")
    fun getBleDevices(timeStarted: Long): LiveData<List<BleDeviceData>>

    @Query("SELECT * from ble_device WHERE last_seen >= :timeStarted")
    fun getBleDevicesData(timeStarted: Long): List<BleDeviceData>

    @Query("SELECT * from ble_device")
    fun getAll(): LiveData<List<BleDeviceData>>

    @Query("SELECT * from ble_device WHERE mac_address=:macAddress")
    fun get(macAddress: String): List<BleDeviceData>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(bleDeviceData: BleDeviceData)

    /**
     * Leaves name, first_seen and the other columns untouched; a mac_address with no row updates
     * nothing.
     */
    @Query("UPDATE ble_device SET bond_state = :bondState, device_class= :deviceClass, last_seen= :lastSeen WHERE mac_address=:macAddress")
    fun update(macAddress: String, bondState: Int, deviceClass: Int, lastSeen: Long)

    @Query("DELETE from ble_device")
    fun deleteAll()
}

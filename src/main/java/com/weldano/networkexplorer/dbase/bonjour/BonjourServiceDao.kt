/*
 * Declares the Room queries for discovered Bonjour services, keyed by network (ssid, bssid), ip
 * address and registration type. The LiveData reads let screens observe the table as it changes.
 * The methods returning plain lists or nothing run synchronously, and under Room's default checks
 * they must be called off the main thread.
 */
package com.weldano.networkexplorer.dbase.bonjour

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface BonjourServiceDao
{
    @Query("SELECT * from bonjour_service")
    fun getAll(): LiveData<List<BonjourServiceData>>


    @Query("SELECT * from bonjour_service WHERE ssid=:ssid")
    fun getAll(ssid: String): LiveData<List<BonjourServiceData>>


    // REPLACE removes any row clashing on a key or unique constraint, then writes the new one.
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(bonjourServiceData: BonjourServiceData)

    @Query("SELECT * from bonjour_service WHERE ssid=:ssid")
    fun getBonjourServices(ssid: String): List<BonjourServiceData>

    @Query("SELECT distinct ssid from bonjour_service")
    fun getDistinctSSIDs(): List<String>

    // Matches on ip and bssid only, so it can return several registration types for one host.
    @Query("SELECT * from bonjour_service WHERE ip=:ip AND bssid=:bssid")
    fun find(ip: String, bssid: String): List<BonjourServiceData>

    // Matches ip, ssid and regType but not bssid, unlike the WHERE clause of update.
    @Query("SELECT * from bonjour_service WHERE ip=:ip AND ssid=:ssid AND reg_type=:regType")
    fun find(ip: String, ssid: String, regType: String): List<BonjourServiceData>


    // Changes only rows matching all four of ip, bssid, ssid and regType; when none match, nothing
    // is written.
    @Query("UPDATE bonjour_service " +
                    "SET service_name = :serviceName, fn_name = :fnName, domain = :domain, " +
                    "    host_name = :hostname, flags= :flags, if_index = :ifIndex, port= :port, " +
                    "    ipv6= :ipv6, last_seen= :lastSeen " +
               "WHERE ip=:ip AND bssid=:bssid AND ssid=:ssid AND reg_type=:regType")
    fun update(ip: String, serviceName: String, fnName: String, regType: String,
               domain: String, hostname: String, flags: Int, ifIndex: Int, port: Int, ipv6: String,
               ssid: String, bssid: String, lastSeen: Long)

    // Clears every row across all networks.
    @Query("DELETE from bonjour_service")
    fun deleteAll()
}

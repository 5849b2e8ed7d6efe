/*
 * Declares the Room queries for the wifi_network table, keyed by bssid. Reads meant for display
 * come back as LiveData sorted strongest signal first. get and getWifiNetworksData return plain
 * lists, so they must run off the main thread.
 */
package com.weldano.networkexplorer.dbase.wifinetwork

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface WifiNetworkDao
{
	// Returns an empty list when the bssid is absent; the repository uses that to choose between
	// update and insert.
	@Query("SELECT * from wifi_network WHERE bssid=:bssid")
	fun get( bssid: String ) : List<WifiNetworkData>

	@Query("SELECT * from wifi_network ORDER BY fine_signal_level DESC")
	fun getAll() : LiveData<List<WifiNetworkData>>

	@Query("SELECT * from wifi_network WHERE last_seen >= :timeStarted ORDER BY fine_signal_level DESC")
	fun getWifiNetworks( timeStarted: Long ) : LiveData<List<WifiNetworkData>>

	@Query("SELECT * from wifi_network WHERE last_seen >= :timeStarted ORDER BY fine_signal_level DESC")
	fun getWifiNetworksData( timeStarted: Long ) : List<WifiNetworkData>

	@Query("DELETE from wifi_network")
	fun deleteAll()

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insert( wifiNetworkData: WifiNetworkData )

	// Rewrites every column except bssid on the matching row. If no row has that bssid, nothing
	// changes, so new networks need insert.
	@Query("UPDATE wifi_network SET ssid = :ssid, " +
			"capabilities = :capabilities, channel= :channel, " +
			"fine_signal_level= :fineSignalLevel, coarse_signal_level= :coarseSignalLevel," +
			"frequency= :frequency, signal_level= :signalLevel, " +
			"channel_width= :channelWidth, last_seen= :lastSeen " +
			"WHERE bssid=:bssid" )
	fun update(
		bssid: String, ssid: String, capabilities: String, channel: Int, fineSignalLevel: Int,
		coarseSignalLevel: Int, frequency: Int, signalLevel: Int, channelWidth: Int, lastSeen: Long
	)
}

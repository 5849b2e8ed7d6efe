/*
 * Writes scan results to the wifi_network table, updating rows whose bssid already exists and
 * inserting the rest.
 */
package com.weldano.networkexplorer.dbase.wifinetwork

import com.weldano.networkexplorer.utils.log_exc

class WifiNetworkRepository( val wifiNetworkDao: WifiNetworkDao )
{
	/**
	 * Insert/Update a list of objects of type WifiNetworkData. First attempt to
	 * get the object by the specified id. If an object exists then the existing
	 * object is updated. If not then the object is inserted.
	 */
	fun insertWifiNetworks( wifiNetworks: List<WifiNetworkData> )
	{
		// Each call starts its own thread because Room refuses queries on the main thread. The
		// caller returns at once and gets no result or completion signal.
		Thread( Runnable {
			try
			{
				// One call at a time on the shared DAO, so two scans of the same new network cannot
				// both insert it. Any exception ends this loop and is logged; later entries in the
				// same list are left unwritten.
				synchronized( wifiNetworkDao )
				{
					for( wifiNetwork in wifiNetworks )
					{
						// check if the id exists.
						if( wifiNetworkDao.get( wifiNetwork.bssid ).size > 0 )
						{
							wifiNetworkDao.update( wifiNetwork.bssid,
													wifiNetwork.ssid,
													wifiNetwork.capabilities,
													wifiNetwork.channel,
													wifiNetwork.fineSignalLevel,
													wifiNetwork.coarseSignalLevel,
													wifiNetwork.frequency,
													wifiNetwork.signalLevel,
													wifiNetwork.channelWidth,
													wifiNetwork.lastSeen
							)
						} else
						{
							// Id does not exist, this is a new object.
							// Insert the new object into the table.
							wifiNetworkDao.insert( wifiNetwork )
						}
					}
				}
			} catch( e: Exception ) { log_exc( this, "insertWifiNetworks", e ) }

		} ).start()
	}
}

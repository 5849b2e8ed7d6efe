/*
 * Captures, at construction, the SSID, BSSID, link speed and channel of the Wi-Fi network the
 * device is associated with. It then lets callers test whether a scan result is that network.
 * Every field keeps its default unless Wi-Fi is on and the supplicant state is COMPLETED, and an
 * exception keeps whatever was set before it. isNetworkConnected compares a ScanResult's SSID with
 * the stored one and, on Lollipop and later, also its channel.
 */
package com.weldano.networkexplorer.netutils

import android.annotation.TargetApi
import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Build

import com.weldano.networkexplorer.MainApp
import com.weldano.networkexplorer.utils.log
import com.weldano.networkexplorer.utils.log_exc
import com.weldano.networkexplorer.utils.log_method

/**
 * Information about wifi network this devices is connected to.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class WifiNetworkInfo
{
	var ssid       = ""
	var bssid      = ""
	var connected  = false
	var linkSpeed  = 0			// link speed in mbits/sec.
	var channel    = 0

	init
	{
		try
		{
			/**
			 * Get wifi manager service.
			 */
			val wifiManager = MainApp.instance.applicationContext.getSystemService( Context.WIFI_SERVICE) as WifiManager

			/**
			 * Is wifi turned on?
			 */
			if (wifiManager.isWifiEnabled)
			{
				val wifiInfo = wifiManager.connectionInfo

				/**
				 * Is this device associated with any network? Some devices may have wifi turned on but
				 * with no networks.
				 */
				if ((wifiInfo != null) && (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED))
				{
					/** Ok there is  network. */
					connected = true

					linkSpeed = wifiInfo.linkSpeed

					/** Store the network name (SSID). */
					ssid = wifiInfo.getSSID()!!.replace("\"", "")

					/**
					 * The placeholder SSID that Android reports for an unknown network is treated as
					 * not connected.
					 */
					if( ssid == WifiManager.UNKNOWN_SSID )
					{
						log( this, "ssid not known" )
						connected = false
					}

					/** Get the bssid of the network. */
					if ((wifiInfo.getBSSID() != null))
						bssid = wifiInfo.getBSSID()!!

					/** Get the channel information */
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
						channel = ConvertFrequency.toChannel(wifiInfo.getFrequency() )
				}
			}
		} catch( e: Exception )
		{
			log_exc( this, object {}.javaClass.name, e )
		}

		log( this, "WifiNetworkInfo.ssid = " + ssid )
		log( this, "WifiNetworkInfo.connected = " + connected )
		log( this, "WifiNetworkInfo.bssid = " + bssid )
	}

	/**
	 * Check if a particular ScanResult is the one this device is connected to.
	 */
	fun isNetworkConnected( sr: ScanResult) : Boolean
	{
		// When the device is not connected, ssid is empty, so only a scan result with an empty
		// SSID gets past this test.
		if( sr.SSID.equals( ssid) )
		{
			log_method( this, object {}.javaClass.name )
			log( this, "WifiNetworkInfo::isNetworkConnected if EQUALS" )
			val chan = ConvertFrequency.toChannel( sr.frequency )
			log( this, "WifiNetworkInfo::isNetworkConnected channel = " + channel )
			log( this, "WifiNetworkInfo::isNetworkConnected chan = " + chan )
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
			{
				log( this, "return true" )
				return true
			}
			// Two access points that share an SSID match only if the scan result's frequency
			// converts to the stored channel.
			if( chan == channel )
			{
				log( this, "returning true" )
				return true
			}
		}
		log( this, "return false" )
		return false
	}

}

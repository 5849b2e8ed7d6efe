/*
 * Gathers the device's Wi-Fi IP address, its Bluetooth adapter name and the MAC addresses of the
 * wlan0 and eth0 interfaces. All four are read once, when a DeviceInfo is constructed. The name
 * and MAC lookups turn failures into fallback strings.
 */
package com.weldano.networkexplorer.netutils

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.net.wifi.WifiManager

import com.weldano.networkexplorer.MainApp

import java.net.NetworkInterface
import java.nio.ByteOrder
import java.util.Collections

class DeviceInfo
{
	var ip        = loadIP()
	var phoneName = loadPhoneName()
	var macAddress      = loadMacAddress("wlan0")
	var macAddressLocal = loadMacAddress("eth0")

	private fun loadIP() : String
	{
		/**
		 * Get device IP address.
		 */
		val wifiManager  = MainApp.instance.applicationContext.getSystemService( Context.WIFI_SERVICE ) as WifiManager
		val wifiInfo     = wifiManager.connectionInfo
		val rawIpAddress = wifiInfo.ipAddress

		/**
		 * Ensure IP address if formatted properly
		 */
		val ipAddress    = if( ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN )
			Integer.reverseBytes( rawIpAddress ) else rawIpAddress
		return FormatIPAddress().format( ipAddress )
	}

	private fun loadPhoneName() : String
	{
		try
		{
			val adapter = BluetoothAdapter.getDefaultAdapter()
			if( adapter != null ) return adapter.name
		} catch( e: Exception ) {}
		return ""
	}

	private fun loadMacAddress(interfaceName: String?) : String
	{
		try
		{
			val interfaces = Collections.list( NetworkInterface.getNetworkInterfaces())
			for( intf: NetworkInterface in interfaces )
			{
				if( (interfaceName == null) ||
					(intf.name.equals( interfaceName, true )) )
				{
					// A matched interface with no hardware address gives an empty string, whereas
					// no match or an exception gives n/a.
					val mac = intf.hardwareAddress ?: return ""
					val buf = StringBuilder()
					for( idx in mac.indices )
					{
						// %02X prints a negative byte as its unsigned value, so bytes 0x02 and
						// 0xAB build 02:AB:, and the trailing colon is dropped below.
						buf.append( String.format( "%02X:", mac[idx] ) )
					}
					if( buf.length > 0 ) buf.deleteCharAt( buf.length - 1 )
					return buf.toString()
				}
			}
		} catch( e: java.lang.Exception ) {}
		return "n/a"
	}

}

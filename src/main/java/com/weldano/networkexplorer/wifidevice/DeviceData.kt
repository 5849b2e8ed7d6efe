/*
 * What one probe of an address found: the IP, the MAC address (empty when nothing answered), a
 * host name when one was resolved, and whether it is this phone.
 */
package com.weldano.networkexplorer.wifidevice

data class DeviceData(val ip: String, val mac: String = "", val hostName: String = "", val isCurrent: Boolean = false)

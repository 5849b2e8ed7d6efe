/*
 * Saves scanned Wi-Fi devices after adding names found in the Bonjour and UPnP databases, and
 * passes reads and deletes through to WifiDeviceDao. Inserts and deletes each start their own
 * background thread and return at once, while reads run on the caller's thread.
 */
package com.weldano.networkexplorer.dbase.wifidevice

import com.weldano.networkexplorer.MainApp
import com.weldano.networkexplorer.dbase.bonjour.BonjourServiceDatabase
import com.weldano.networkexplorer.dbase.upnp.UpnpDeviceDatabase

class WifiDeviceRepository(val wifiDeviceDao: WifiDeviceDao) {
    fun insertWifiDevices(wifiDevices: List<WifiDeviceData>) {
        // The properties below are set when this object is created, which happens on the calling
        // thread before start hands run to the new thread.
        Thread(object: Runnable {

            val context = MainApp.context

            val bonjourServiceDatabase = BonjourServiceDatabase.getInstance(context)
            val bonjourServiceDao = bonjourServiceDatabase!!.bonjourServiceDao()

            val upnpDeviceDatabase = UpnpDeviceDatabase.getInstance(context)
            val upnpDeviceDao = upnpDeviceDatabase!!.upnpDeviceDao()

            override fun run() {

                for(wifiDeviceData in wifiDevices) {
                    var preferredServiceName = ""

                    // Devices are matched to Bonjour and UPnP records by ip and bssid; when
                    // several match, only the first one's values are used, and the empty strings
                    // remain when none match.
                    val bonjourServices = bonjourServiceDao.find(wifiDeviceData.ip, wifiDeviceData.bssid)
                    if (bonjourServices.size > 0) {
                        preferredServiceName = bonjourServices.get(0).getPreferredServiceName()
                    }

                    var upnpName = ""
                    var upnpManufacturer = ""
                    var upnpModelName = ""

                    val upnpDevices = upnpDeviceDao.find(wifiDeviceData.ip, wifiDeviceData.bssid)
                    if(upnpDevices.size > 0) {
                        upnpName = upnpDevices.get(0).name
                        upnpManufacturer = upnpDevices.get(0).manufacturer
                        upnpModelName = upnpDevices.get(0).modelName
                    }

                    // This sets the field on the caller's own list element.
                    wifiDeviceData.bonjourServiceName = preferredServiceName

                    // An exception for one device is swallowed, and the loop goes on with the next
                    // device.
                    try {
                        // Rows are keyed by ip, MAC address and SSID; when a row matches, its
                        // columns are updated, including the UPnP values, and otherwise the whole
                        // object is inserted with the UPnP values.
                        val devices = wifiDeviceDao
                            .get(wifiDeviceData.ip, wifiDeviceData.macAddress, wifiDeviceData.ssid)
                        if(devices.size > 0) {
                            wifiDeviceDao.update(

                                    wifiDeviceData.ip,
                                    wifiDeviceData.macAddress,
                                    wifiDeviceData.ssid,
                                    wifiDeviceData.hostName,
                                    wifiDeviceData.bonjourServiceName,
                                    upnpName,
                                    upnpManufacturer,
                                    upnpModelName,
                                    wifiDeviceData.lastSeen

                            )
                        } else {
                            wifiDeviceDao.insert(wifiDeviceData.copy(upnpName = upnpName, upnpManufacturer = upnpManufacturer, upnpModelName = upnpModelName))
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }).start()
    }

    fun getDistinctSSIDs(): List<String> {
        return wifiDeviceDao.getDistinctSSIDs()
    }

    fun getWifiDevices(ssid: String): List<WifiDeviceData> {
        return wifiDeviceDao.getWifiDevices(ssid)
    }

    /**
     * Returns before the delete has run, so a read made right after may still see the rows.
     */
    fun deleteBySSID(ssid: String) {
        Thread(object: Runnable {
            override fun run() {
                wifiDeviceDao.deleteBySSID(ssid)
            }
        }).start()
    }
}

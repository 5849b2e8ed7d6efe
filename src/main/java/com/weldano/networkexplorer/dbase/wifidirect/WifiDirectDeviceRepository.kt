/*
 * Saves a batch of Wi-Fi Direct device records through the DAO as an insert-or-update keyed on MAC
 * address. Each call runs its whole batch on a new background thread.
 */
package com.weldano.networkexplorer.dbase.wifidirect

import com.weldano.networkexplorer.MainApp

class WifiDirectDeviceRepository(val wifiDirectDeviceDao: WifiDirectDeviceDao) {

    // Inserts new devices or updates known ones (matched by MAC address) on a background thread
    fun insert(wifiDirectDevices: List<WifiDirectDeviceData>) {
        // Each call starts its own thread, and insert returns before any row is written.
        val thread: Thread = object : Thread() {
            private val context = MainApp.context
            override fun run() {
                for (wifiDirectDevice in wifiDirectDevices) {
                    try {
                        // A non-empty result means this MAC address is already stored, so its
                        // columns are overwritten with the new values. Otherwise the whole record
                        // is inserted.
                        if (wifiDirectDeviceDao.get(wifiDirectDevice.macAddress).isNotEmpty()) {
                            wifiDirectDeviceDao.update(wifiDirectDevice.macAddress,
                                wifiDirectDevice.bssid,
                                wifiDirectDevice.ssid,
                                wifiDirectDevice.hostName,
                                wifiDirectDevice.primaryDeviceType,
                                wifiDirectDevice.secondaryDeviceType,
                                wifiDirectDevice.isGroupOwner,
                                wifiDirectDevice.isServiceDiscoveryAvail,
                                wifiDirectDevice.wpsDisplaySupported,
                                wifiDirectDevice.wpsKeypadSupported,
                                wifiDirectDevice.wpsPbcSupported,
                                wifiDirectDevice.status,
                                wifiDirectDevice.lastSeen)
                        } else {
                            wifiDirectDeviceDao.insert(wifiDirectDevice)
                        }
                    } catch (e: Exception) {
                        // a failing device is skipped so the rest still get stored
                    }
                }
            }
        }
        // After this call the DAO work runs apart from the caller, one device at a time in list
        // order.
        thread.start()
    }
}

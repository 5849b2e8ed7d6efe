/*
 * Declares a callback for reporting that Wi-Fi device work was cancelled.
 */
package com.weldano.networkexplorer.wifidevice

interface WifiDevicesListener {
    fun onWifiDevicesCancel()
}

/*
 * Declares one callback, onWifiNetworksCancel, for reporting that the Wi-Fi network listing was
 * cancelled.
 */
package com.weldano.networkexplorer.wifinetwork

interface WifiNetworksListener {
    fun onWifiNetworksCancel()
}

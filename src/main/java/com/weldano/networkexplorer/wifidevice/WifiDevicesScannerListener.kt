/*
 * A callback the scanner ticks once for each address result it receives.
 */
package com.weldano.networkexplorer.wifidevice

interface WifiDevicesScannerListener {
    fun onDeviceScanned()
}

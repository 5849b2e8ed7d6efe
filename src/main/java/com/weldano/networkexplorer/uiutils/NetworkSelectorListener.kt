package com.weldano.networkexplorer.uiutils

/**
 * Callback that receives the SSID of a selected network.
 */
interface NetworkSelectorListener {
    fun networkSelected(ssid: String)
}

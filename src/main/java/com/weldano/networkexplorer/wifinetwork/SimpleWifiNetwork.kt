/*
 * Pairs a network's name with its signal level for the signal strength graph.
 */
package com.weldano.networkexplorer.wifinetwork

data class SimpleWifiNetwork(val ssid: String, val signalLevel: Int)
{
}

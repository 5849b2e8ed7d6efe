/*
 * Runs Bonjour discovery for the Wi-Fi network the device is currently on, handing the work to one
 * BonjourDiscoverer created with the scanner. As a lifecycle observer it stops discovery on pause.
 * Resume does nothing, so the caller must call start again to scan after returning.
 */
package com.weldano.networkexplorer.bonjour

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.weldano.networkexplorer.netutils.WifiNetworkInfo

/**
 * This class scans the network with bonjour.
 * The caller instantiates this class and calls start before using
 * and stop after using the object. This class will do processing for the
 * lifecycle events.
 */
class BonjourServiceScanner : LifecycleObserver {

    private var bonjourDiscoverer: BonjourDiscoverer? = BonjourDiscoverer()

    fun start() {
        val networkInfo = WifiNetworkInfo()
        bonjourDiscoverer?.startDiscovery(networkInfo?.ssid, networkInfo?.bssid)
    }

    fun stop() {
        bonjourDiscoverer?.stopDiscovery()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    internal fun disconnectListener() {
        bonjourDiscoverer?.stopDiscovery()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    internal fun connectListener() {

    }
}

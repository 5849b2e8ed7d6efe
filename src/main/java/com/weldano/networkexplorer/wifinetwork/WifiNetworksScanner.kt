/*
 * Runs a Wi-Fi scan and stores its results. run registers a broadcast receiver for scan results
 * and then asks WifiManager to start a scan. When the broadcast arrives, the receiver turns each
 * named ScanResult into a WifiNetworkData and hands the whole batch to the repository. As a
 * lifecycle observer, the scanner unregisters that receiver on pause through terminate, which can
 * also be called directly.
 */
package com.weldano.networkexplorer.wifinetwork

import android.annotation.TargetApi
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Build

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.weldano.networkexplorer.DeviceManager
import com.weldano.networkexplorer.MainApp
import com.weldano.networkexplorer.dbase.DatabaseInjector
import com.weldano.networkexplorer.dbase.wifinetwork.WifiNetworkData
import com.weldano.networkexplorer.dbase.wifinetwork.WifiNetworkRepository
import com.weldano.networkexplorer.netutils.ConvertFrequency
import com.weldano.networkexplorer.netutils.WifiNetworkInfo
import com.weldano.networkexplorer.utils.log_method

class WifiNetworksScanner : Runnable, LifecycleObserver {
    /**
     * Obtained once per scanner and used by the receiver to save each batch.
     */
    private val wifiNetworkRepository: WifiNetworkRepository = DatabaseInjector.provideWifiNetworkRepository()

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    @Suppress("unused")
    private fun connectListener() {
        log_method(this, object {}.javaClass.name)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    @Suppress("unused")
    private fun disconnectListener() {
        log_method(this, object {}.javaClass.name)
        // Pausing stops further results from being stored, while resuming only logs, so a new scan
        // needs another call to run.
        terminate()
    }

    fun terminate() {
        log_method(this, object {}.javaClass.name)
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException.
            // That exception is swallowed, so terminate can run before run or more than once.
            MainApp.context.unregisterReceiver(wifiNetworksReceiver)
        } catch (ignore: IllegalArgumentException) {

        }
    }

    override fun run() {
        log_method(this, object {}.javaClass.name)
        val appContext = MainApp.context.applicationContext
        // The receiver is registered before the scan starts so that a results broadcast arriving
        // right away is not missed.
        appContext.registerReceiver(wifiNetworksReceiver, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))

        val wifiMgr = appContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        wifiMgr.startScan()
    }

    private val wifiNetworksReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            log_method(this, object {}.javaClass.name)
            // Created once per broadcast and used to mark which result is the network the device
            // is connected to.
            val currentNetwork = WifiNetworkInfo()
            val wifiNetworks = ArrayList<WifiNetworkData>()
            val appContext = context.applicationContext
            val wifiManager = appContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            for (sr in wifiManager.scanResults) {
                // Results with an empty SSID are skipped and never reach the repository.
                if (sr.SSID.isNotEmpty()) {
                    val manufacturer = DeviceManager.findDevice(sr.BSSID)
                    val isConnected = currentNetwork.isNetworkConnected(sr)
                    val channel = ConvertFrequency.toChannel(sr.frequency)
                    // The RSSI is mapped to a 0–99 scale for the fine level and to 0–3 for the
                    // coarse (bar) level. For example, a very strong signal gives 99 and 3, and a
                    // very weak one gives 0 and 0.
                    val fineSignalLevel = WifiManager.calculateSignalLevel(sr.level, 100)
                    val coarseSignalLevel = WifiManager.calculateSignalLevel(sr.level, 4)
                    val now = System.currentTimeMillis()
                    // Both timestamps take the same instant. The API 23 fields start as zero or
                    // empty and are filled in below when the platform provides them.
                    var wifiNetwork = WifiNetworkData(sr.BSSID, sr.SSID, sr.capabilities, manufacturer, channel, fineSignalLevel, coarseSignalLevel, sr.frequency, sr.level, 0, "", "", 0, 0, isConnected, now, now)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        wifiNetwork = loadMarshmallowFields(sr, wifiNetwork)
                    }

                    wifiNetworks.add(wifiNetwork)
                }
            }
            // The whole batch is inserted in one call, even when it is empty.
            wifiNetworkRepository.insertWifiNetworks(wifiNetworks)
        }

        // Scan result fields that exist only from API 23 on
        @TargetApi(Build.VERSION_CODES.M)
        private fun loadMarshmallowFields(sr:ScanResult, wifiNetwork: WifiNetworkData): WifiNetworkData {
            wifiNetwork.channelWidth = sr.channelWidth
            // Both names are null when the access point publishes none; they stay empty then.
            wifiNetwork.operatorFriendlyName = sr.operatorFriendlyName?.toString() ?: ""
            wifiNetwork.venueName = sr.venueName?.toString() ?: ""
            // The Passpoint and 802.11mc flags are stored as 1 when set and otherwise keep the 0
            // given at construction.
            if (sr.isPasspointNetwork) {
                wifiNetwork.passpointNetwork = 1
            }
            if (sr.is80211mcResponder) {
                wifiNetwork.mcResponder = 1
            }
            // The same object is mutated and returned, so the reassignment in onReceive keeps the
            // same instance.
            return wifiNetwork
        }
    }
}

/*
 * Discovers nearby Wi‑Fi Direct peers and saves them to the database. run gets the P2P service,
 * opens a channel on the main looper, registers the inner receiver and starts peer discovery. The
 * receiver requests peers when the P2P state turns enabled or the peer list changes. The peer
 * listener turns each peer into a WifiDirectDeviceData record tagged with the current network's
 * bssid and ssid, then inserts the batch. terminate, also called on ON_PAUSE, unregisters the
 * receiver.
 */
package com.weldano.networkexplorer.wifidirect

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pDeviceList
import android.net.wifi.p2p.WifiP2pManager
import android.os.Looper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.weldano.networkexplorer.DeviceManager
import com.weldano.networkexplorer.MainApp
import com.weldano.networkexplorer.dbase.DatabaseInjector
import com.weldano.networkexplorer.dbase.wifidirect.WifiDirectDeviceData
import com.weldano.networkexplorer.netutils.WifiNetworkInfo
import com.weldano.networkexplorer.utils.log_exc
import com.weldano.networkexplorer.utils.log_method

class WifiDirectDevicesScanner : Runnable, LifecycleObserver {
    private val wifiNetworkInfo = WifiNetworkInfo()
    private val wifiP2pDeviceRepository = DatabaseInjector.provideWifiDirectDeviceRepository()
    private var wifiP2pManager: WifiP2pManager? = null
    private var channel: WifiP2pManager.Channel? = null
    /**
     * Created once and reused, so terminate unregisters the same instance that run registered.
     */
    private var wifiBroadcastReceiver = WifiBroadcastReceiver()

    override fun run() {
        log_method(this, object {}.javaClass.name)
        val context = MainApp.instance.applicationContext
        try {
            wifiP2pManager = context.getSystemService(Context.WIFI_P2P_SERVICE) as WifiP2pManager
            if (wifiP2pManager != null) {
                // Because the channel uses the main looper, the peer listener callbacks arrive on
                // the main thread.
                channel = wifiP2pManager!!.initialize(context, Looper.getMainLooper(), null)
                val intentFilter = IntentFilter()
                intentFilter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION)
                intentFilter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION)
                intentFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)
                intentFilter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION)

                context.registerReceiver(wifiBroadcastReceiver, intentFilter)
                // The discovery outcome is ignored; results arrive only through the PEERS_CHANGED
                // broadcast that the receiver handles.
                wifiP2pManager!!.discoverPeers(channel, object : WifiP2pManager.ActionListener {
                    override fun onSuccess() {
                    }

                    override fun onFailure(reason: Int) {
                    }
                })
            }
        } catch (e: Exception) {
            log_exc(this, object {}.javaClass.name, e)
        }
    }

    private inner class WifiBroadcastReceiver : BroadcastReceiver() {
        val peers = ArrayList<WifiP2pDevice>()

        override fun onReceive(context: Context, intent: Intent) {
            // Only these two actions are handled; the connection and this-device actions
            // registered in run fall through and are ignored.
            when (intent.action) {
                WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION -> handleStateChangedAction(intent)
                WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION -> handlePeersChangedAction()
            }
        }

        fun handleStateChangedAction(intent: Intent) {
            // The value defaults to -1 when the extra is absent, which matches no case and does
            // nothing.
            when (intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, -1)) {
                WifiP2pManager.WIFI_P2P_STATE_ENABLED -> wifiP2pManager?.requestPeers(channel, peerListListener)
            }
        }

        fun handlePeersChangedAction() {
            wifiP2pManager?.requestPeers(channel, peerListListener)
        }

        internal var peerListListener: WifiP2pManager.PeerListListener = object : WifiP2pManager.PeerListListener {
            override fun onPeersAvailable(peerList: WifiP2pDeviceList) {
                // Cleared first so that peers holds only the latest snapshot, not an accumulation
                // of earlier ones.
                peers.clear()
                peers.addAll(peerList.deviceList)
                val wifiDirectDevices = ArrayList<WifiDirectDeviceData>()
                // One timestamp serves the whole batch and is passed as both time fields of every
                // record.
                val currentTimeMs = System.currentTimeMillis()
                for (device in peers) {
                    val manufacturer = DeviceManager.findDevice(device.deviceAddress)

                    val wifiDirectDevice = WifiDirectDeviceData(
                            device.deviceAddress,
                            wifiNetworkInfo.bssid,
                            wifiNetworkInfo.ssid,
                            device.deviceName ?: "",
                            device.primaryDeviceType ?: "",
                            device.secondaryDeviceType ?: "",
                            manufacturer,
                            false,
                            device.isGroupOwner,
                            device.isServiceDiscoveryCapable,
                            device.wpsDisplaySupported(),
                            device.wpsKeypadSupported(),
                            device.wpsPbcSupported(),
                            device.status,
                            currentTimeMs,
                            currentTimeMs)

                    wifiDirectDevices.add(wifiDirectDevice)
                }
                // An empty peer list still reaches insert, as an empty batch.
                wifiP2pDeviceRepository.insert(wifiDirectDevices)
            }
        }
    }

    fun terminate() {
        log_method(this, object {}.javaClass.name)
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, for example on a second pause or after a run that failed before
            // registering; that case is ignored.
            MainApp.instance.applicationContext.unregisterReceiver(wifiBroadcastReceiver)
        } catch (iae: IllegalArgumentException) {
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun connectListener() {
        // Only logs; registration happens in run, not here.
        log_method(this, object {}.javaClass.name)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun disconnectListener() {
        log_method(this, object {}.javaClass.name)
        terminate()
    }
}

/*
 * The start command's host (not part of the app): the Wi-Fi Direct radio (p2p lines), played through the WifiP2pManager shadow.
 */
package host

import android.content.Context
import android.content.Intent
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pDeviceList
import android.net.wifi.p2p.WifiP2pManager
import android.os.Handler
import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** A Wi-Fi Direct peer: p2p|MAC|NAME|PRIMARY_DEVICE_TYPE */
class WifiDirectHost : Host {
    override val kinds = setOf("p2p")

    override fun beforeStart(around: Around) {
        val peers = around.of("p2p").map { (_, mac, name, type) ->
            WifiP2pDevice().apply {
                deviceAddress = mac
                deviceName = name
                primaryDeviceType = type
                status = WifiP2pDevice.AVAILABLE
            }
        }
        shadowOf(app).setSystemService(Context.WIFI_P2P_SERVICE, P2pRadio(app, peers))
        // The system keeps the radio's state as a sticky broadcast: a receiver gets it on registering.
        app.sendStickyBroadcast(Intent(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION)
            .putExtra(WifiP2pManager.EXTRA_WIFI_STATE, WifiP2pManager.WIFI_P2P_STATE_ENABLED))
    }

    override fun seconds(screen: String): Int = if (screen == "wifi_direct_devices") 21 else 2
}

/**
 * The phone's Wi-Fi Direct radio. Robolectric's shadow opens the channel but does not discover or
 * answer requestPeers: here discovery finds [found] a second after discoverPeers, and the system
 * announces it with WIFI_P2P_PEERS_CHANGED_ACTION; requestPeers answers on the main looper with
 * the peers found so far.
 */
class P2pRadio(private val context: Context, private val found: List<WifiP2pDevice>) : WifiP2pManager(null) {
    private val handler = Handler(Looper.getMainLooper())
    private val peers = ArrayList<WifiP2pDevice>()

    override fun discoverPeers(channel: Channel?, listener: ActionListener?) {
        handler.post { listener?.onSuccess() }
        handler.postDelayed({
            peers.clear()
            peers.addAll(found)
            context.sendBroadcast(Intent(WIFI_P2P_PEERS_CHANGED_ACTION)
                .putExtra(EXTRA_P2P_DEVICE_LIST, WifiP2pDeviceList(ArrayList(peers))))
        }, 1000)
    }

    override fun requestPeers(channel: Channel?, listener: PeerListListener?) {
        val list = WifiP2pDeviceList(ArrayList(peers))
        handler.post { listener?.onPeersAvailable(list) }
    }
}

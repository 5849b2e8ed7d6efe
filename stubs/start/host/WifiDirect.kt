/*
 * The start command's host (not part of the app): the Wi-Fi Direct radio (p2p lines), played through the WifiP2pManager shadow.
 */
package host

class WifiDirectHost : Host {
    override val kinds = emptySet<String>()
}

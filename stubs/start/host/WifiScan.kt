/*
 * The start command's host (not part of the app): Wi-Fi scan results (wifi lines), played through ShadowWifiManager.
 */
package host

class WifiScanHost : Host {
    override val kinds = emptySet<String>()
}

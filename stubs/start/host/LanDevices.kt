/*
 * The start command's host (not part of the app): the gateway's and the UPnP devices' loopback services (gateway and upnp lines).
 */
package host

class LanDevicesHost : Host {
    override val kinds = emptySet<String>()
}

/*
 * The start command's host (not part of the app): the DNS-SD services announced on loopback (bonjour lines).
 */
package host

class BonjourHost : Host {
    override val kinds = emptySet<String>()
}

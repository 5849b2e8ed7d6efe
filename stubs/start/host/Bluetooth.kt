/*
 * The start command's host (not part of the app): the Bluetooth radio (bt, ble and bluetooth lines), played through ShadowBluetoothAdapter.
 */
package host

class BluetoothHost : Host {
    override val kinds = emptySet<String>()
}

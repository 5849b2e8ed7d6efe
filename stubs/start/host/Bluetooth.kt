/*
 * The start command's host (not part of the app): the Bluetooth radio (bt, ble and bluetooth lines), played through ShadowBluetoothAdapter.
 *   bt|MAC|NAME|MAJOR_CLASS|RSSI   found in discovery: an ACTION_FOUND broadcast once the app has started discovery
 *                                  (MAJOR_CLASS a BluetoothClass.Device.Major number, e.g. 256 computer, 512 phone)
 *   ble|MAC|NAME|RSSI              an LE advertisement, handed to the LE scan callback the app registered
 *   bluetooth|off                  the adapter stays off (otherwise it is switched on before the app starts)
 */
package host

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Looper
import android.os.Parcel
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice

class BluetoothHost : Host {
    override val kinds = setOf("bt", "ble", "bluetooth")
    private var around = Around(emptyList())

    override fun beforeStart(around: Around) {
        this.around = around
        val off = around.of("bluetooth").any { it.getOrNull(1) == "off" }
        if (!off) shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
    }

    override fun onScreen(activity: Activity, screen: String, idle: (Int) -> Unit) {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        when (screen) {
            "bluetooth_devices" -> {
                if (!waitFor(idle) { adapter.isDiscovering }) return
                for ((_, mac, name, major, rssi) in around.of("bt")) {
                    val device = device(mac, name, bluetoothClass(Integer.decode(major)))
                    app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND)
                        .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                        .putExtra(BluetoothDevice.EXTRA_NAME, name)
                        .putExtra(BluetoothDevice.EXTRA_CLASS, device.bluetoothClass)
                        .putExtra(BluetoothDevice.EXTRA_RSSI, rssi.toShort()))
                    shadowOf(Looper.getMainLooper()).idle()
                }
            }
            "ble_devices" -> {
                if (!waitFor(idle) { shadowOf(adapter).leScanCallbacks.isNotEmpty() }) return
                for ((_, mac, name, rssi) in around.of("ble")) {
                    // A device seen only by LE scan reports class 0; the record carries flags and the local name.
                    val device = device(mac, name, bluetoothClass(0))
                    val record = byteArrayOf(2, 0x01, 0x06, (name.length + 1).toByte(), 0x09) + name.toByteArray()
                    // The system calls the app's callbacks on the main thread.
                    for (callback in shadowOf(adapter).leScanCallbacks.toList()) callback.onLeScan(device, rssi.toInt(), record)
                    shadowOf(Looper.getMainLooper()).idle()
                }
            }
        }
    }

    // The screens scan for 20 s; the list or the "no devices" warning shows after that.
    override fun seconds(screen: String): Int = if (screen == "bluetooth_devices" || screen == "ble_devices") 21 else 2

    // The app starts its scan from a posted runnable: let the main thread run until it has (at most 5 s).
    private fun waitFor(idle: (Int) -> Unit, started: () -> Boolean): Boolean {
        repeat(5) { if (started()) return true; idle(1) }
        return started()
    }

    private fun device(mac: String, name: String, bluetoothClass: BluetoothClass): BluetoothDevice =
        ShadowBluetoothDevice.newInstance(mac).also {
            shadowOf(it).setName(name.ifEmpty { null })
            shadowOf(it).setBluetoothClass(bluetoothClass)
        }

    // BluetoothClass has no public constructor: it is read from a Parcel as the system hands it over.
    private fun bluetoothClass(value: Int): BluetoothClass {
        val parcel = Parcel.obtain()
        try {
            parcel.writeInt(value)
            parcel.setDataPosition(0)
            return BluetoothClass.CREATOR.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }
}

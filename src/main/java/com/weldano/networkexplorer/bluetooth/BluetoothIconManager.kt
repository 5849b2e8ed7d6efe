/*
 * Maps a Bluetooth major device class to a drawable for the device list, with the generic
 * Bluetooth icon as fallback. The table is filled once, on first use of the object, and is only
 * read afterwards.
 */
package com.weldano.networkexplorer.bluetooth

import android.bluetooth.BluetoothClass.Device.Major

import com.weldano.networkexplorer.R
import com.weldano.networkexplorer.utils.log_exc

object BluetoothIconManager {

    private val icons = HashMap<Int, Int>()

    init {
        icons[Major.AUDIO_VIDEO] = R.drawable.ic_action_headphones
        icons[Major.COMPUTER] = R.drawable.ic_action_laptop
        icons[Major.HEALTH] = R.drawable.ic_action_health
        icons[Major.IMAGING] = R.drawable.ic_action_imaging
        icons[Major.MISC] = R.drawable.ic_action_bluetooth
        icons[Major.NETWORKING] = R.drawable.ic_action_networking
        icons[Major.PERIPHERAL] = R.drawable.ic_action_peripheral
        icons[Major.PHONE] = R.drawable.ic_action_phone
        icons[Major.TOY] = R.drawable.ic_action_ball
        icons[Major.UNCATEGORIZED] = R.drawable.ic_action_bluetooth
        icons[Major.WEARABLE] = R.drawable.ic_action_tshirt
    }

    /**
     * Scans the entries for an exact key match. A class with no entry, such as a value outside the
     * Major constants, gets the generic Bluetooth icon, the same icon MISC and UNCATEGORIZED map
     * to. An exception is logged and also yields that icon.
     */
    fun findIcon(bluetoothClass: Int): Int {
        try {
            for (keyValuePair in icons) {
                if (keyValuePair.key == bluetoothClass) {
                    return keyValuePair.value
                }
            }

            return R.drawable.ic_action_bluetooth
        }
        catch (e: Exception) {
            log_exc(this, object{}.javaClass.name, e)
        }

        return R.drawable.ic_action_bluetooth
    }
}

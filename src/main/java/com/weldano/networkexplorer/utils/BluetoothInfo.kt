/*
 * Reports whether the device's default Bluetooth adapter is switched on.
 */
package com.weldano.networkexplorer.utils

import android.bluetooth.BluetoothAdapter

object BluetoothInfo {
    fun isEnabled(): Boolean {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        // No adapter (a null result) counts as disabled.
        return bluetoothAdapter?.isEnabled ?: false
    }
}

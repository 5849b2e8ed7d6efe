/*
 * Compares two BLE device lists for DiffUtil: devices are the same item when MAC addresses match
 * and unchanged when equals() holds.
 */
package com.weldano.networkexplorer.ble

import androidx.recyclerview.widget.DiffUtil
import com.weldano.networkexplorer.dbase.ble.BleDeviceData

class BleDevicesDiffUtil(internal var oldList: ArrayList<BleDeviceData>, internal var newList: ArrayList<BleDeviceData>):DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].macAddress == newList[newItemPosition].macAddress
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    /**
     * No payload is returned, so changed items are rebound in full.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        // Implement method if you need to return info on exactly what changed

        return super.getChangePayload(oldItemPosition, newItemPosition)
    }

}

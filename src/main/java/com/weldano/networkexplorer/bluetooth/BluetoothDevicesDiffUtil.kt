/*
 * Tells RecyclerView's DiffUtil how two lists of Bluetooth devices differ. Rows match by MAC
 * address and count as unchanged only when the two entries are equal.
 */
package com.weldano.networkexplorer.bluetooth

import androidx.recyclerview.widget.DiffUtil

import com.weldano.networkexplorer.dbase.bluetooth.BlueDeviceData

class BluetoothDevicesDiffUtil(internal var oldList: ArrayList<BlueDeviceData>, internal var newList: ArrayList<BlueDeviceData>) : DiffUtil.Callback() {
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
}

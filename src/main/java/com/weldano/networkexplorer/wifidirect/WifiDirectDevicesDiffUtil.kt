/*
 * Tells RecyclerView's DiffUtil how two lists of Wi-Fi Direct peers differ. Rows match by MAC
 * address and count as unchanged only when the two entries are equal.
 */
package com.weldano.networkexplorer.wifidirect

import androidx.recyclerview.widget.DiffUtil

import com.weldano.networkexplorer.dbase.wifidirect.WifiDirectDeviceData

class WifiDirectDevicesDiffUtil(internal var oldList: ArrayList<WifiDirectDeviceData>, internal var newList: ArrayList<WifiDirectDeviceData>) : DiffUtil.Callback() {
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

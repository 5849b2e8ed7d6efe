/*
 * Tells RecyclerView's DiffUtil how two lists of WifiDeviceData differ, so only changed rows are
 * updated. Rows are matched by macAddress, and a matched pair is redrawn only when equals reports
 * a difference.
 */
package com.weldano.networkexplorer.wifidevice

import androidx.recyclerview.widget.DiffUtil

import com.weldano.networkexplorer.dbase.wifidevice.WifiDeviceData

class WifiDevicesDiffUtil(internal var oldList: ArrayList<WifiDeviceData>, internal var newList: ArrayList<WifiDeviceData>):
    DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Two entries that share a MAC count as the same device even if their other fields
        // changed.
        return oldList[oldItemPosition].macAddress == newList[newItemPosition].macAddress
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return super.getChangePayload(oldItemPosition, newItemPosition)
    }
}

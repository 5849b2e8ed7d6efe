/*
 * Tells RecyclerView's DiffUtil how two lists of Wi-Fi networks differ. Rows match by BSSID and
 * count as unchanged only when the two entries are equal.
 */
package com.weldano.networkexplorer.wifinetwork

import androidx.recyclerview.widget.DiffUtil

import com.weldano.networkexplorer.dbase.wifinetwork.WifiNetworkData

class WifiNetworksDiffUtil(internal var oldList: ArrayList<WifiNetworkData>, internal var newList: ArrayList<WifiNetworkData>) : DiffUtil.Callback()
{
  override fun getOldListSize(): Int
  {
    return oldList.size
  }

  override fun getNewListSize(): Int
  {
    return newList.size
  }

  override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean
  {
    // Matching on BSSID means a network whose level or other fields changed is updated in place
    // rather than removed and re-added.
    return oldList[oldItemPosition].bssid == newList[newItemPosition].bssid
  }

  override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean
  {
    return oldList[oldItemPosition] == newList[newItemPosition]
  }

  override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any?
  {
    return super.getChangePayload(oldItemPosition, newItemPosition)
  }
}

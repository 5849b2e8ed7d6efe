/*
 * Lists Wi‑Fi Direct peers in a RecyclerView. updateList diffs new data against the adapter's own
 * copy. Each row shows the device name plus a category, subcategory and icon derived from its
 * primary device type. Row clicks reach the optional listener with the device read from the row's
 * tag.
 */
package com.weldano.networkexplorer.wifidirect

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.weldano.networkexplorer.R
import com.weldano.networkexplorer.dbase.wifidirect.WifiDirectDeviceData
import com.weldano.networkexplorer.dbase.wifidirect.WifiDirectDeviceInfo
import com.weldano.networkexplorer.utils.toSpanned

class WifiDirectDevicesListAdapter(private val onItemClickListener: OnItemClickListener?) : RecyclerView.Adapter<WifiDirectDevicesListAdapter.ViewHolder>(), View.OnClickListener {
    /**
     * Adapter's own copy of the shown devices; it changes only through updateList, so it matches
     * the notifications sent to the RecyclerView.
     */
    private val items = ArrayList<WifiDirectDeviceData>()

    interface OnItemClickListener {
        fun onItemClick(view: View, wifiDevice: WifiDirectDeviceData)
    }

    override fun onClick(v: View) {
        if (null != onItemClickListener)
            // A zero-delay post runs the listener as a later message on the current thread's
            // looper, after this click dispatch has returned.
            Handler().postDelayed({ onItemClickListener.onItemClick(v, v.tag as WifiDirectDeviceData) }, 0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.listview_wifidirect_devices, parent, false)
        v.setOnClickListener(this)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]

        if (item.currentDevice)
            // The current device's name is wrapped in an <i> tag and passed through toSpanned;
            // other names are shown as plain text.
            holder.ip.text = "<i>${item.getFullName()}</i>".toSpanned()
        else
            holder.ip.text = item.getFullName()

        val deviceInfo = WifiDirectDeviceInfo(item.primaryDeviceType)
        holder.mac.text = deviceInfo.category.text
        holder.device.text = deviceInfo.subCategory.text
        holder.icon.setImageResource(WifiDirectIconManager.findIcon(deviceInfo.category))
        holder.itemView.tag = item
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(var container: View) : RecyclerView.ViewHolder(container) {
        var ip: TextView = container.findViewById(R.id.ip)
        var mac: TextView = container.findViewById(R.id.mac)
        var device: TextView = container.findViewById(R.id.device)
        var icon: ImageView = container.findViewById(R.id.icon)
    }

    fun updateList(newList: ArrayList<WifiDirectDeviceData>) {
        // The diff is computed while items still holds the old list, and updates are dispatched
        // after the swap so that rebinds read the new data.
        val diffResult = DiffUtil.calculateDiff(WifiDirectDevicesDiffUtil(items, newList))
        items.clear()
        items.addAll(newList)
        diffResult.dispatchUpdatesTo(this)
    }

    fun clearList() {
        updateList(ArrayList<WifiDirectDeviceData>())
    }
}

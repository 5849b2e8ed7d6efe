/*
 * Shows WifiDeviceData rows in a RecyclerView and picks one of two row layouts by whether the OS
 * is Android 10 or later. updateList replaces the backing list and lets DiffUtil send only the
 * changed rows. Binding puts each row's device in its view tag, and onClick reads that tag back to
 * report the tapped device to the optional listener.
 */
package com.weldano.networkexplorer.wifidevice

import android.os.Build
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.weldano.networkexplorer.R
import com.weldano.networkexplorer.dbase.wifidevice.WifiDeviceData
import com.weldano.networkexplorer.uiutils.IconFinder
import com.weldano.networkexplorer.utils.log
import com.weldano.networkexplorer.utils.log_exc
import com.weldano.networkexplorer.utils.toItalicizedHtml

class WifiDevicesListAdapter(private val onItemClickListener: WifiDevicesListAdapter.OnItemClickListener?) : RecyclerView.Adapter<WifiDevicesListAdapter.ViewHolder>(), View.OnClickListener {

    /**
     * updateList replaces this list wholesale, and every position and count is read from it.
     */
    private val items: ArrayList<WifiDeviceData> = arrayListOf()
    private val android10: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    override fun onClick(v: View) {
        if (onItemClickListener != null) {
            // Posting with zero delay runs the callback after the current click handling returns,
            // on the same thread's looper.
            Handler().postDelayed({
                onItemClickListener.onItemClick(v, v.tag as WifiDeviceData)
            }, 0)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutId = if (android10) R.layout.listview_devices_and10 else R.layout.listview_devices
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        view.setOnClickListener(this)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // On Android 10 and later, rows show the IP and name instead of the full name, MAC and
        // manufacturer.
        if (android10) {
            return onBindViewHolderAnd10(holder, position)
        }

        val device = items[position]

        when (device.currentDevice) {

            true -> holder.ip.text = device.fullName.toItalicizedHtml()
            else -> holder.ip.text = device.fullName
        }

        holder.mac?.text = device.macAddress
        holder.device.text = device.manufacturer
        loadIcon(device, holder)

        // onClick casts this tag back to WifiDeviceData, so every bind path must set it.
        holder.itemView.tag = device
    }

    private fun onBindViewHolderAnd10(holder: ViewHolder, position: Int) {
        val device = items[position]

        when (device.currentDevice) {
            true -> holder.ip.text = device.ip.toItalicizedHtml()
            else -> holder.ip.text = device.ip
        }

        holder.device.text = device.name
        loadIcon(device, holder)

        holder.itemView.tag = device
    }

    private fun loadIcon(device: WifiDeviceData, holder: ViewHolder) {
        try {
            val path = IconFinder.getIconPath(device.manufacturer)
            when {
                // An empty path means no manufacturer icon was found, so a generic laptop image is
                // shown.
                path.isNotEmpty() -> holder.icon.setImageDrawable(IconFinder.getDrawable(path))
                else -> holder.icon.setImageResource(R.drawable.ic_action_laptop_color)
            }
        } catch (e: Exception) {
            // The failure is logged, and the generic image replaces whatever the recycled row
            // showed before.
            log(this, "Failed loading image for : ${device.manufacturer}")
            log_exc(this, object {}.javaClass.name, e)
            holder.icon.setImageResource(R.drawable.ic_action_laptop_color)
        }

    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun updateList(newList: ArrayList<WifiDeviceData>) {
        // The diff must be computed against the old contents before items is overwritten and
        // dispatched after, so the notifications match the new data.
        val diffResult = DiffUtil.calculateDiff(WifiDevicesDiffUtil(items, newList))
        items.clear()
        items.addAll(newList)
        diffResult.dispatchUpdatesTo(this)
    }

    fun clearList() {
        updateList(arrayListOf())
    }

    class ViewHolder(container: View) : RecyclerView.ViewHolder(container) {
        var container: View = container
        val icon: ImageView = container.findViewById(R.id.icon)
        val ip: TextView = container.findViewById(R.id.ip)
        var device: TextView = container.findViewById(R.id.device)
        var macTextView: View? = container.findViewById(R.id.mac)
        /**
         * mac stays null when the inflated layout has no mac view, and binding handles that with a
         * safe call.
         */
        var mac: TextView? = if (macTextView != null) macTextView as TextView else null

    }


    interface OnItemClickListener {
        fun onItemClick(view: View, wifiDevice: WifiDeviceData)
    }


}

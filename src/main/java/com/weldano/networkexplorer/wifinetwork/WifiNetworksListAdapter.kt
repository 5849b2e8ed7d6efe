/*
 * Shows scanned Wi-Fi networks in a RecyclerView, one row per WifiNetworkData, and passes taps to
 * an optional listener. Every row is inflated with the adapter itself as its click listener.
 * Binding stores each row's network in the view's tag, so onClick can hand that network back. The
 * list changes only through updateList, which diffs the old and new contents before swapping them,
 * so RecyclerView animates just the changed rows. clearList uses the same path with an empty list.
 */
package com.weldano.networkexplorer.wifinetwork

import android.graphics.Color
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.weldano.networkexplorer.R
import com.weldano.networkexplorer.dbase.wifinetwork.WifiNetworkData
import com.weldano.networkexplorer.uiutils.SignalLevelIcon
import com.weldano.networkexplorer.utils.toSpanned

class WifiNetworksListAdapter(private val onItemClickListener: OnItemClickListener?) : RecyclerView.Adapter<WifiNetworksListAdapter.ViewHolder>(), View.OnClickListener {
    /**
     * The adapter owns this backing list, and updateList copies new contents into it rather than
     * replacing the reference.
     */
    private val items: ArrayList<WifiNetworkData> = ArrayList()

    interface OnItemClickListener {
        fun onItemClick(view: View, wifiNetwork: WifiNetworkData)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.listview_wifi_networks, parent, false)
        // One listener is shared by every row, and the tapped row is found later from its tag
        // rather than its position.
        v.setOnClickListener(this)
        return ViewHolder(v)
    }

    override fun onClick(v: View) {
        if (onItemClickListener != null) {
            // The network comes from the tag set in onBindViewHolder, so the cast relies on the
            // row having been bound. The call is posted to the current thread's looper with zero
            // delay, so it runs after this click handling returns rather than inside it.
            Handler().postDelayed({ onItemClickListener.onItemClick(v, v.tag as WifiNetworkData) }, 0)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val wifiNetwork = items[position]
        // The network the device is connected to gets its name, escaped so it shows as written,
        // wrapped in an italic tag and turned into styled text, while others show the plain SSID.
        if (wifiNetwork.currentNetwork) {
            holder.tvName.text = "<i>${TextUtils.htmlEncode(wifiNetwork.ssid)}</i>".toSpanned()
        } else {
            holder.tvName.text = wifiNetwork.ssid
        }
        // Open networks are red and secured ones black. Both branches set a color because a
        // recycled row would otherwise keep its previous color.
        if (wifiNetwork.isSecure()) {
            holder.tvName.setTextColor(Color.BLACK)
        } else {
            holder.tvName.setTextColor(Color.RED)
        }
        holder.tvCapabilities.text = wifiNetwork.capabilities
        holder.tvDevice.text = wifiNetwork.manufacturer
        holder.tvChannel.text = wifiNetwork.channel.toString()
        // Maps the coarse level to the drawable resource id used for the signal icon.
        holder.imageView.setImageResource(SignalLevelIcon.getDrawable(wifiNetwork.coarseSignalLevel))
        // Saved for onClick, which reads the network back from the tapped row.
        holder.itemView.tag = wifiNetwork
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun updateList(newList: ArrayList<WifiNetworkData>) {
        // The diff must be computed while the old contents are still in items, because clearing
        // first would leave the callback comparing an emptied list.
        val diffResult = DiffUtil.calculateDiff(WifiNetworksDiffUtil(this.items, newList))
        this.items.clear()
        this.items.addAll(newList)
        // Dispatching after the swap keeps getItemCount and onBindViewHolder consistent with the
        // change notifications RecyclerView receives.
        diffResult.dispatchUpdatesTo(this)
    }

    fun clearList() {
        updateList(ArrayList<WifiNetworkData>())
    }

    /**
     * Returns a fixed sample name for positions 0 through 13 and the fallback text for any other
     * position, including negative ones.
     */
    fun getDemoNetworkName(position: Int): String {
        return when (position) {
            0 -> {
                "Bill's Network"
            }
            1 -> {
                "Bill's Network 5.0"
            }
            2 -> {
                "Home Network - 5G"
            }
            3 -> {
                "Home Network"
            }
            4 -> {
                "FreeWifi"
            }
            5 -> {
                "My Home Network"
            }
            6 -> {
                "Android Hotspot"
            }
            7 -> {
                "Cable Wifi"
            }
            8 -> {
                "Guest"
            }
            9 -> {
                "WLAN"
            }
            10 -> {
                "Internet"
            }
            11 -> {
                "Free Public WiFi"
            }
            12 -> {
                "Premium WiFi"
            }
            13 -> {
                "Mi Casa"
            }
            else -> {
                "unknown SSID"
            }
        }
    }

    /**
     * Looks up the row's views once at creation, so binding only assigns values. The casts fail if
     * the layout lacks one of these ids or uses a different view type.
     */
    class ViewHolder(container: View) : RecyclerView.ViewHolder(container) {
        protected var container: View = container
        var tvName: TextView = container.findViewById(R.id.networkname)
        var tvCapabilities: TextView = container.findViewById(R.id.secondLine)
        var tvDevice: TextView = container.findViewById(R.id.thirdLine)
        var tvChannel: TextView = container.findViewById(R.id.channel)
        var imageView: ImageView = container.findViewById(R.id.icon)
    }

}

/*
 * Shows BleDeviceData rows in a RecyclerView and reports taps to an optional listener. Binding
 * stores each item in its row view's tag, so one shared click handler can recover the item without
 * looking up a position. updateList diffs the old list against the new one with BleDevicesDiffUtil
 * before swapping the contents, so only rows that changed get notifications. clearList uses the
 * same path with an empty list.
 */
package com.weldano.networkexplorer.ble

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.weldano.networkexplorer.R
import com.weldano.networkexplorer.bluetooth.BluetoothIconManager
import com.weldano.networkexplorer.dbase.ble.BleDeviceData
import com.weldano.networkexplorer.uiutils.SignalLevelIcon

class BleListAdapter(private val onItemClickListener: OnItemClickListener?) :
    RecyclerView.Adapter<BleListAdapter.ViewHolder>(), View.OnClickListener {
    /**
     * The adapter owns this list and changes it only through updateList.
     */
    private val items: ArrayList<BleDeviceData> = ArrayList()

    interface OnItemClickListener {
        fun onItemClick(view: View, bleDevice: BleDeviceData)
    }

    override fun onClick(v: View) {
        onItemClickListener?.let {
            // A zero delay still defers the listener call to a later message on the current
            // looper, outside the click dispatch. The tag cast relies on onBindViewHolder having
            // set the tag.
            Handler().postDelayed(
                { it.onItemClick(v, v.tag as BleDeviceData)},0)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var name: TextView = view.findViewById(R.id.name)
        var category: ImageView = view.findViewById(R.id.category)
        var signal: ImageView = view.findViewById(R.id.signal)

    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // create a new view
        val listItem = LayoutInflater.from(parent.context).inflate(R.layout.listview_ble, parent, false)

        // The adapter itself handles clicks for every row.
        listItem.setOnClickListener(this)

        return ViewHolder(listItem)
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]

        // Set item views based on your views and data model
        holder.name.text = item.displayName
        holder.category.setImageResource(BluetoothIconManager.findIcon(item.deviceClass))
        holder.signal.setImageResource(SignalLevelIcon.getDrawable(item.coarseSignalLevel))
        // onClick reads the tag back. Rebinding a recycled view overwrites it, so a click always
        // reports the item currently shown.
        holder.itemView.tag = item
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun updateList(newList: ArrayList<BleDeviceData>) {
        // The callback is given the same items list, so the diff must be calculated before items
        // is cleared; clearing first would compare an empty old list.
        val diffCallback = BleDevicesDiffUtil(items, newList)
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        items.clear()
        items.addAll(newList)
        // Updates are dispatched after the contents are replaced, so getItemCount already matches
        // the new list when the notifications arrive.
        diffResult.dispatchUpdatesTo(this)
    }

    fun clearList() {
        updateList(ArrayList())
    }
}

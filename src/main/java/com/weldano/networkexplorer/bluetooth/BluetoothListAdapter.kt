/*
 * Shows Bluetooth device records in a RecyclerView as rows with a name, a class icon and a coarse
 * signal icon, and reports row taps to an optional listener. updateList replaces the whole
 * contents and animates the changes from a DiffUtil comparison. onBindViewHolder stores each row's
 * record in the view tag, and onClick reads it back to tell the listener which device was tapped.
 */
package com.weldano.networkexplorer.bluetooth

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.weldano.networkexplorer.R
import com.weldano.networkexplorer.dbase.bluetooth.BlueDeviceData
import com.weldano.networkexplorer.uiutils.SignalLevelIcon

class BluetoothListAdapter(private val onItemClickListener: OnItemClickListener?): RecyclerView.Adapter<BluetoothListAdapter.ViewHolder>(), View.OnClickListener
{
    // Rows in display order; only updateList changes this list, always together with a dispatched
    // diff.
    private val items = ArrayList<BlueDeviceData>()

    override fun onClick(v: View) {
        if (onItemClickListener != null) {
            // The call is posted with zero delay to the looper of the current thread, so the
            // listener runs after this click dispatch has returned rather than inside it.
            Handler().postDelayed({ onItemClickListener.onItemClick(v, v.tag as BlueDeviceData) }, 0)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.listview_bluetooth, parent, false)
        // This one adapter listens to every row; onClick finds the row's record through its tag,
        // not its position.
        v.setOnClickListener(this)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]

        holder.name.text = item.getDisplayName()
        holder.category.setImageResource(BluetoothIconManager.findIcon(item.deviceClass))
        // The coarse level is the 4-step value (0 to 3) computed by the scanner.
        holder.signal.setImageResource(SignalLevelIcon.getDrawable(item.coarseSignalLevel))

        holder.itemView.tag = item
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun updateList(newList: ArrayList<BlueDeviceData>) {
        // The diff has to be computed against the old items before they are replaced. It is
        // dispatched afterwards so the rows it rebinds read the new contents.
        val result = DiffUtil.calculateDiff(BluetoothDevicesDiffUtil(items, newList))

        items.clear()
        items.addAll(newList)

        result.dispatchUpdatesTo(this)
    }

    // Going through updateList turns every current row into an animated removal instead of a bare
    // reset.
    fun clearList() {
        updateList(ArrayList<BlueDeviceData>())
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, blueDevice: BlueDeviceData)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var signal: ImageView = view.findViewById(R.id.signal)
        var category: ImageView = view.findViewById(R.id.category)
        var name: TextView = view.findViewById(R.id.name)
    }
}

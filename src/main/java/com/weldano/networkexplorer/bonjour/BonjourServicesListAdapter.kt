/*
 * Shows discovered Bonjour services in a RecyclerView, one row per BonjourServiceData with name,
 * IP, hostname and an icon chosen by registration type. updateList copies in a new list and lets
 * DiffUtil report which rows changed. onBindViewHolder stores each row's item in its view tag, and
 * onClick, which the adapter registers on every row it inflates, reads the tag back and passes the
 * item to the optional listener.
 */
package com.weldano.networkexplorer.bonjour

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.weldano.networkexplorer.R
import com.weldano.networkexplorer.dbase.bonjour.BonjourServiceData
import com.weldano.networkexplorer.utils.log
import com.weldano.networkexplorer.utils.log_exc

class BonjourServicesListAdapter(private val onItemClickListener: OnItemClickListener?) :
        RecyclerView.Adapter<BonjourServicesListAdapter.ViewHolder>(), View.OnClickListener {

    /**
     * The adapter's own copy of the rows; only updateList replaces its contents, so later changes
     * to a list passed in do not alter what is shown.
     */
    private val items: ArrayList<BonjourServiceData> = ArrayList()

    override fun onClick(v: View) {
        val postDelay = 0
        onItemClickListener?.let {
            // A zero delay still queues the callback on this thread's message queue, so it runs
            // after the current click event has finished.
            Handler().postDelayed({
                onItemClickListener.onItemClick(v, v.tag as BonjourServiceData)
            }, postDelay.toLong())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.listview_bonjour, parent, false)
        view.setOnClickListener(this)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: BonjourServicesListAdapter.ViewHolder, position: Int) {
        val item = items[position]
        holder.servicename.text = item.getPreferredServiceName()
        holder.ip.text = item.ip
        holder.hostname.text = item.hostname
        try {
            //set icon
            val iconPath = BonjourIconManager.getIconPath(item.regType)
            // An empty path means no icon is known for this type, so a question-mark image is
            // shown instead.
            if (iconPath.isEmpty()) {
                holder.icon.setImageResource(R.drawable.ic_action_question)
            } else {
                holder.icon.setImageDrawable(BonjourIconManager.getDrawable(iconPath))
            }
        } catch (e: Exception) {
            log(this, "Failed loading image for : " + item.regType)
            log_exc(this, object : Any() {}.javaClass.name, e)
            holder.icon.setImageResource(R.drawable.ic_action_question)
        }

        // Set after the try block, so the tag is present even when the icon fails to load; onClick
        // casts it back to BonjourServiceData.
        holder.itemView.tag = item
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun updateList(newList: ArrayList<BonjourServiceData>) {
        // The diff must be taken against the old contents before they are cleared, or it would
        // compare the new list with itself and report no change.
        val diffResult = DiffUtil.calculateDiff(BonjourServicesDiffUtil(items, newList))
        items.clear()
        items.addAll(newList)
        diffResult.dispatchUpdatesTo(this)
    }

    fun clearList() {
        updateList(ArrayList())
    }


    // view holder
    class ViewHolder(var container: View) : RecyclerView.ViewHolder(container) {
        var icon: ImageView = container.findViewById(R.id.icon)
        var servicename: TextView = container.findViewById(R.id.servicename)
        var ip: TextView = container.findViewById(R.id.ip)
        var hostname: TextView = container.findViewById(R.id.hostname)
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, bonjourService: BonjourServiceData)
    }

}

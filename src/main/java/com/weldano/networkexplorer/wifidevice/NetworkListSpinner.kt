/*
 * Spinner adapter over the SSIDs of the Wi-Fi devices and Bonjour screens. The connected network
 * is shown in italics.
 */
package com.weldano.networkexplorer.wifidevice

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.weldano.networkexplorer.netutils.WifiNetworkInfo

/**
 * Each row shows one SSID from the given list. The connection state and SSID in wifiNetworkInfo
 * are read at every bind rather than stored at construction, so the italics follow whatever those
 * values hold when a row is drawn.
 */
class NetworkListSpinner(context: Context, ssids: List<String>, private val wifiNetworkInfo: WifiNetworkInfo) :
    ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, ssids) {

    init {
        // The closed spinner and its drop-down use different platform row layouts; markConnected
        // casts both to TextView.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return markConnected(position, super.getView(position, convertView, parent))
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return markConnected(position, super.getDropDownView(position, convertView, parent))
    }

    /**
     * The style is set in both branches because rows are recycled: a view made italic for the
     * connected SSID must go back to normal when reused for another position. A row matches only
     * when connected is true and its text equals the SSID exactly.
     */
    private fun markConnected(position: Int, view: View): View {
        val connected = wifiNetworkInfo.connected && getItem(position) == wifiNetworkInfo.ssid
        (view as TextView).setTypeface(null, if (connected) Typeface.ITALIC else Typeface.NORMAL)
        return view
    }
}

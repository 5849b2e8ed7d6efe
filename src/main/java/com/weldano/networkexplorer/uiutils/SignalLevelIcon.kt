/*
 * Maps a signal level to a Wi-Fi drawable resource id.
 */
package com.weldano.networkexplorer.uiutils

import com.weldano.networkexplorer.R

object SignalLevelIcon {
    fun getDrawable(signalLevel: Int?): Int {
        // Level 3 gets the full icon; null, zero and out-of-range levels show one bar.
        return when (signalLevel) {
            3 -> R.drawable.ic_action_wifi
            2 -> R.drawable.ic_action_wifi_3bars
            1 -> R.drawable.ic_action_wifi_2bars
            else -> R.drawable.ic_action_wifi_1bar
        }
    }

}

/*
 * Maps each WifiDirectDeviceInfo category to a drawable for the device list rows. The shared map
 * is filled once, when the object is first used, and anything unmapped falls back to a generic
 * icon.
 */
package com.weldano.networkexplorer.wifidirect

import com.weldano.networkexplorer.R
import com.weldano.networkexplorer.dbase.wifidirect.WifiDirectDeviceInfo
import com.weldano.networkexplorer.utils.log_exc

object WifiDirectIconManager {
    /**
     * Public and mutable, so entries changed elsewhere affect every later lookup.
     */
    var icons: MutableMap<WifiDirectDeviceInfo.Category, Int> = hashMapOf()
    init {
        icons[WifiDirectDeviceInfo.Category.COMPUTER] = R.drawable.ic_action_laptop
        icons[WifiDirectDeviceInfo.Category.INPUT_DEVICE] = R.drawable.ic_action_mouse
        icons[WifiDirectDeviceInfo.Category.PRINTER] = R.drawable.ic_action_peripheral
        icons[WifiDirectDeviceInfo.Category.CAMERA] = R.drawable.ic_action_camera
        icons[WifiDirectDeviceInfo.Category.STORAGE] = R.drawable.ic_action_database
        icons[WifiDirectDeviceInfo.Category.NETWORK_INFRASTRUCTURE] = R.drawable.ic_action_networking
        icons[WifiDirectDeviceInfo.Category.DISPLAY] = R.drawable.ic_action_monitor
        icons[WifiDirectDeviceInfo.Category.MULTIMEDIA_DEVICE] = R.drawable.ic_action_video
        icons[WifiDirectDeviceInfo.Category.GAMING_DEVICE] = R.drawable.ic_action_joypad
        icons[WifiDirectDeviceInfo.Category.TELEPHONE] = R.drawable.ic_action_phone
        icons[WifiDirectDeviceInfo.Category.AUDIO_DEVICE] = R.drawable.ic_action_headphones
        // Docking devices reuse the display's monitor icon.
        icons[WifiDirectDeviceInfo.Category.DOCKING_DEVICE] = R.drawable.ic_action_monitor
        icons[WifiDirectDeviceInfo.Category.OTHER] = R.drawable.ic_action_share_2
    }
    fun findIcon(category: WifiDirectDeviceInfo.Category): Int {
        try {
            // Linear scan comparing categories by identity (===), so a category matches only the
            // very instance used as a key.
            for ((mappedCategory, icon) in icons) {
                if (mappedCategory === category) {
                    return icon
                }
            }
        } catch (e: Exception) {
            log_exc(this, object {}.javaClass.name, e)
        }
        // Reached when the category has no entry or the scan throws; this is the same icon that
        // OTHER maps to.
        return R.drawable.ic_action_share_2
    }
}

/*
 * Maps navigation menu item ids to the fixed string tags of their fragments.
 */
package com.weldano.networkexplorer

object MenuInfo {
    /**
     * Anything compared against these strings stops matching if a value changes.
     */
    const val WIFI_DEVICES_FRAGMENT_TAG: String = "wifidevices"
    const val WIFI_DIRECT_DEVICES_FRAGMENT_TAG: String = "wifidirectdevices"
    const val WIFI_NETWORKS_FRAGMENT_TAG: String = "wifinetworks"
    const val BONJOUR_SERVICES_FRAGMENT_TAG: String = "bonjourservices"
    const val BLE_DEVICES_FRAGMENT_TAG: String = "bledevices"
    const val BLUETOOTH_DEVICES_FRAGMENT_TAG: String = "bluedevices"
    const val PRIVACY_POLICY_FRAGMENT_TAG: String = "privacy"
    const val HELP_FRAGMENT_TAG: String = "help"
    const val ABOUT_FRAGMENT_TAG: String = "about"

    /**
     * Ids outside the listed R.id values give "unknown", so the result is never null. For example,
     * R.id.bluetooth_devices yields "bluedevices".
     */
    fun getFragmentTag(menuId: Int): String {
        return when (menuId) {
            R.id.wifi_devices -> WIFI_DEVICES_FRAGMENT_TAG
            R.id.wifi_direct_devices -> WIFI_DIRECT_DEVICES_FRAGMENT_TAG
            R.id.wifi_networks -> WIFI_NETWORKS_FRAGMENT_TAG
            R.id.bonjour_services -> BONJOUR_SERVICES_FRAGMENT_TAG
            R.id.bluetooth_devices -> BLUETOOTH_DEVICES_FRAGMENT_TAG
            R.id.ble_devices -> BLE_DEVICES_FRAGMENT_TAG
            R.id.privacy -> PRIVACY_POLICY_FRAGMENT_TAG
            R.id.help -> HELP_FRAGMENT_TAG
            R.id.about -> ABOUT_FRAGMENT_TAG
            else -> "unknown"
        }
    }
}

/*
 * Loads a pipe-separated asset into one shared MAC-to-manufacturer map on first use of the object,
 * then answers lookups both ways: findDevice from address to name, findMac from name to address. A
 * read or parse error is logged and keeps only the lines loaded before it.
 */
package com.weldano.networkexplorer

import com.weldano.networkexplorer.utils.log
import com.weldano.networkexplorer.utils.log_exc
import com.weldano.networkexplorer.utils.log_method

// static class to hold a list of known devices and to provide lookup of device manufacturer names

// Format of devices.txt is
// MAC|Manufacturer Name

object DeviceManager {
    private val map = HashMap<String, String>()

    init {
        // On first construction, read the "database" file
        log_method(this, object {}.javaClass.name)
        // This block runs when DeviceManager is first touched, so MainApp.instance must already be
        // set by then.
        val context = MainApp.instance.applicationContext
        val assetManager = context.assets
        try {
            val istr = assetManager.open("devices.txt")
            istr.bufferedReader().forEachLine {

                // skip any header, comment or blank lines: those without a MAC before a '|'
                val pos = it.indexOf('|')
                if (pos > 0) {
                    // store each item into the hash map
                    var id = it.substring(0, pos)
                    // Dashes become colons so that file entries written with dashes match
                    // colon-form lookups.
                    id = id.replace('-', ':')
                    // A key that appears more than once keeps the name from its last line.
                    map[id] = it.substring(pos + 1, it.length)
                }
            }
        } catch (e: Exception) {
            log_exc(this, object {}.javaClass.name, e)
        }
        log(this, "DeviceManager::load complete")
    }

    fun findMac(manufacturer: String): String {
        val wantedName = manufacturer.toLowerCase()
        // The match ignores case and returns the first hit in HashMap order, which is unspecified.
        // An empty argument matches any entry, and no hit gives an empty string.
        for ((k, v) in map) {
            val name = v.toLowerCase()
            if (name.contains(wantedName)) {
                return k
            }
        }
        return ""
    }

    fun findDevice(mac: String): String {
        // look for a MAC address (6 hex values separated by colon)
        if (mac.isEmpty()) {
            return ""
        }
        if ( mac == "00:00:00:00:00:00")
            return ""

        var macname = ""
        try {
            // check 3 byte (OUI) value to look up a vendor or manufacturer
            val oui = mac.toUpperCase().substring(0, 8)
            macname = map[oui] ?: ""

            // check for full MAC value if no OUI found
            if (macname.isEmpty()) {
                macname = map[mac.toUpperCase()] ?: ""
            }
        } catch (e: Exception) {
            log_exc(this, object {}.javaClass.name, e)
        }
        return macname
    }
}

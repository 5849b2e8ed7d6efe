/*
 * Loads port names and descriptions from the ports.txt asset into two maps. Lookups return them by
 * port number. The init block runs load() when the object is first used, so lookups never see an
 * unloaded table.
 */
package com.weldano.networkexplorer.utils

import com.weldano.networkexplorer.MainApp

object PortManager {
    @JvmStatic
    fun load() {
        log_method(object{}.javaClass.name)
        val context  = MainApp.getInstance().applicationContext
        val assets = context.assets
        try {
            val iostream = assets.open("ports.txt")
            val reader = iostream.bufferedReader()
            reader.lineSequence().forEach {
                // Splits on '|' and drops trailing empty fields, so "80|http|web|" gives
                // ["80","http","web"].
                val strArray = it.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                var portNo = 0
                try {
                    // On an unparsable port number, portNo stays 0 and the line is stored under
                    // key 0.
                    portNo = strArray[PORT_POS].toInt()
                } catch (e: Exception) {
                    log("Bad line: ${it}")
                }
                // A line with fewer than three fields throws here, and the outer catch ends
                // reading for the remaining lines.
                map.put(portNo, strArray[NAME_POS])
                mapDesc.put(portNo, strArray[DESC_POS])
            }
            reader.close()
        } catch (e: Exception) {
            log_exc(object{}.javaClass.name, e)
        }
        // Set even when loading failed part-way.
        loaded = true
        log("PortManager::load complete")
    }

    @JvmStatic
    fun getPortName(port : Int): String {
        // Ports absent from the table report "Unassigned".
        var portName  = "Unassigned"
        try {
            if (map.containsKey(port))
                portName = map.get(port) ?: portName
        } catch (e: Exception) {
            log_exc(object{}.javaClass.name,e)
        }
        return portName
    }

    @JvmStatic
    fun getPortDesc(port : Int?): String {
        // Absent ports, including a null port, get a single space.
        var portDesc  = " "
        try {
            if (mapDesc.containsKey(port))
                portDesc = mapDesc.get(port) ?: portDesc
        } catch (e: Exception) {
            log_exc(object{}.javaClass.name,e)
        }
        return portDesc
    }

    private var loaded = false

    private val map = HashMap<Int, String>()
    /**
     * Keys are nullable so getPortDesc can look up a null port directly.
     */
    private val mapDesc = HashMap<Int?, String>()

    private const val PORT_POS = 0
    private var NAME_POS = 1
    private var DESC_POS = 2

    /**
     * Placed after the map declarations, so the maps exist before load() fills them.
     */
    init {
        load()
    }
}

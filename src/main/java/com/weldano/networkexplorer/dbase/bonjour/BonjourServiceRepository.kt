/*
 * Records Bonjour service sightings through the DAO and serves them back per network.
 * insertBonjourService does its work on a new background thread: it looks up existing rows for the
 * ip, ssid and regType, then either inserts a fresh row or asks dataChanged whether an update is
 * needed. dataChanged compares the incoming fields against each stored row and reports the first
 * difference it finds. The read methods pass straight to the DAO on the caller's thread.
 */
package com.weldano.networkexplorer.dbase.bonjour

import com.weldano.networkexplorer.utils.log
import com.weldano.networkexplorer.utils.log_exc

class BonjourServiceRepository(val bonjourServiceDao: BonjourServiceDao) {

    /**
     * Each call starts its own thread and returns at once, so callers cannot wait for the write,
     * and two calls for the same service may run in either order.
     */
    fun insertBonjourService(
        ip: String,
        serviceName: String,
        fnName: String,
        regType: String,
        domain: String,
        hostname: String,
        flags: Int,
        ifIndex: Int,
        port: Int,
        ipv6: String,
        ssid: String,
        bssid: String,
        whenSeen: Long
    ) = Thread(object : Runnable {
        val TAG = "DEBUGBON"

        override fun run() {
            // An empty result means the service has not been seen on this SSID yet, so the else
            // branch inserts it.
            var list = bonjourServiceDao.find(ip, ssid, regType)
            if (list.isNotEmpty()) {
                try {
                    // lastSeen is among the compared fields, so a repeat sighting with a newer
                    // time still writes. For example, a stored lastSeen of 900 and a whenSeen of
                    // 1000 makes dataChanged return true.
                    if (dataChanged(list, serviceName, fnName, domain, hostname, flags, ifIndex, port, ipv6, ssid, whenSeen, false)) {
                        log("$TAG UPDATE $ip : $serviceName : $hostname : $regType : $fnName : $domain : $flags : $ifIndex : $port : $ipv6 : $ssid : $whenSeen")
                        bonjourServiceDao.update(ip, serviceName, fnName, regType, domain, hostname, flags, ifIndex, port, ipv6, ssid, bssid, whenSeen)
                    }
                } catch(exc: java.lang.Exception) {
                    log_exc("$TAG bonjourServiceDao.update failed", exc)
                }
            } else {
                // whenSeen is passed twice, so both timestamp fields of a new row start with the
                // same value.
                val data = BonjourServiceData(ip, serviceName, bssid, ssid, fnName, regType, domain, hostname, flags, ifIndex, port, ipv6, whenSeen, whenSeen)
                bonjourServiceDao.insert(data)
            }
        }
    }).start()

    /**
     * Returns true as soon as any compared field differs in any row. It returns false only if
     * every row matches, including when the list is empty. bssid is never compared, and regType is
     * already fixed by the lookup. dbg only turns on logging.
     */
    private fun dataChanged(list: List<BonjourServiceData>, serviceName: String, fnName: String, domain: String, hostname: String, flags: Int, ifIndex: Int, port: Int, ipv6: String, ssid: String, lastSeen: Long, dbg: Boolean ):Boolean {
        val TAG = "DEBUGBON"
        for(data in list) {
            if(dbg) {
                log("$TAG NEW: " + serviceName + ":" + fnName + ":" + domain + ":" + hostname + ":" + flags + ":" + ifIndex + ":" + port + ":" + ipv6 + ":" + ssid + ":" + lastSeen)
                log("$TAG DBB: " + data.serviceName + ":" + data.fnName + ":" + data.domain + " " + data.hostname + ":" + data.flags + ":" + data.ifIndex + ":" + data.port + ":" + data.ipv6 + ":" + data.ssid + ":" + data.lastSeen)
            }
            if (serviceName != data.serviceName) {
                return true
            } else if (fnName != data.fnName) {
                return true
            } else if (domain != data.domain) {
                return true
            } else if (hostname != data.hostname) {
                return true
            } else if (flags != data.flags) {
                return true
            } else if (ifIndex != data.ifIndex) {
                return true
            } else if (port != data.port) {
                return true
            } else if (ipv6.isNotEmpty()  &&  ipv6 != data.ipv6) {
                // an empty ipv6 never counts as a change
                return true
            } else if (ssid != data.ssid) {
                return true
            } else if (lastSeen != data.lastSeen) {
                if(dbg) log("BONJOUR 192.168.2.44 $lastSeen != ${data.lastSeen}")
                return true
            }
        }
        if(dbg) log("$TAG dataChanged returns false")
        return false
    }

    /**
     * Unlike insertBonjourService, this runs synchronously on the calling thread.
     */
    fun getDistinctSSIDs(): List<String> {
        return bonjourServiceDao.getDistinctSSIDs()
    }

    fun getBonjourServices(ssid: String): List<BonjourServiceData> {
        return bonjourServiceDao.getBonjourServices(ssid)
    }
}

/*
 * Writes one UPnP device row on a new background thread, discarding any exception.
 */
package com.weldano.networkexplorer.dbase.upnp

class UpnpDeviceRepository(val upnpDeviceDao: UpnpDeviceDao) {

    fun insertUpnpDevices(upnpDeviceData: UpnpDeviceData) = Thread(Runnable {
        try {
            upnpDeviceDao.insert(upnpDeviceData)
        } catch(exc: java.lang.Exception){}
    }).start()
}

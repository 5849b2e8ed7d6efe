/*
 * Writes scanned Bluetooth devices on a new background thread, inserting MAC addresses not yet
 * stored and refreshing ones already known.
 */
package com.weldano.networkexplorer.dbase.bluetooth

//
// repository handling access to database
//
class BlueDeviceRepository (val blueDeviceDao: BlueDeviceDao) {

    fun insertBlueDevices(blueDevices: List<BlueDeviceData>) {
        Thread(Runnable {
            for (blueDevice in blueDevices) {
                val rows = blueDeviceDao.get(blueDevice.macAddress)

                if(rows.size > 0) {
                    // Only bond state, device class and last-seen time change; other stored fields
                    // keep their earlier values.
                    blueDeviceDao.update(blueDevice.macAddress, blueDevice.bondState, blueDevice.deviceClass, blueDevice.lastSeen)
                }
                else {
                    blueDeviceDao.insert(blueDevice)
                }
            }
        }).start()
    }
}

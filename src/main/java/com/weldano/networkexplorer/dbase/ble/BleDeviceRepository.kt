/*
 * Saves scan results by updating rows for known MAC addresses and inserting new ones, on a fresh
 * background thread for each call.
 */
package com.weldano.networkexplorer.dbase.ble

class BleDeviceRepository(val bleDeviceDao: BleDeviceDao) {

    fun insertBleDevices(bleDevices : List<BleDeviceData> ) {
        Thread(Runnable() {
            bleDevices.forEach { bleDeviceData  ->
                val rows = bleDeviceDao.get(bleDeviceData.macAddress)
                // An existing row keeps its name and first_seen; only the bond state, class and
                // last_seen change.
                if (rows.size > 0) {
                    bleDeviceDao.update(bleDeviceData.macAddress,
                            bleDeviceData.bondState,
                            bleDeviceData.deviceClass,
                            bleDeviceData.lastSeen)
                }
                else {
                    bleDeviceDao.insert(bleDeviceData)
                }
            }

        }).start()
    }

}

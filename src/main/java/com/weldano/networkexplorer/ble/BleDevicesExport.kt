/*
 * AsyncTask taking string arguments and returning a Boolean; it holds its start time, the BLE
 * device repository and a directory path.
 */
package com.weldano.networkexplorer.ble

import android.os.AsyncTask
import com.weldano.networkexplorer.dbase.DatabaseInjector

class BleDevicesExport(val timeStarted: Long): AsyncTask<String, Void, Boolean>() {

    private val repo = DatabaseInjector.provideBleDeviceRepository()
    private val dir = "/networkexplorer/"

    override fun onPreExecute() {
    }

    override fun doInBackground(vararg args: String): Boolean? {

        return true
    }

    override fun onPostExecute(success: Boolean?) {
    }
}

/*
 * Exposes the Wi-Fi device rows for one SSID as LiveData, read through the shared
 * WifiDeviceDatabase, which create attaches to the activity-scoped view model.
 */
package com.weldano.networkexplorer.dbase.wifidevice

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import com.weldano.networkexplorer.MainApp

class WifiDeviceViewModel: ViewModel() {

    private var db: WifiDeviceDatabase? = null

    private fun init(context: Context) {
        db = WifiDeviceDatabase.getInstance(context)
    }

    /**
     * Returns null while db is unset, which stays so until init runs through create.
     */
    fun getWifiDevices(ssid: String): LiveData<List<WifiDeviceData>>? {
        return db?.wifiDeviceDao()?.getAll(ssid)
    }

    companion object {
        fun create(activity: FragmentActivity): WifiDeviceViewModel {
            val vm = ViewModelProviders.of(activity).get(WifiDeviceViewModel::class.java)
            vm.init(MainApp.context)
            return vm
        }
    }
}

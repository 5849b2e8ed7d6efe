/*
 * Serves BLE device rows from BleDeviceDatabase as LiveData; create gets the activity-scoped
 * instance and runs init, so db is set before any query.
 */
package com.weldano.networkexplorer.dbase.ble

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import com.weldano.networkexplorer.MainApp

class BleDeviceViewModel : ViewModel() {
    /**
     * Null until init runs; both getters then return null.
     */
    private var db: BleDeviceDatabase? = null

    private fun init(context: Context) {
        db = BleDeviceDatabase.getInstance(context)
    }

    // LiveData methods
    fun getBleDevices(): LiveData<List<BleDeviceData>>? = db?.bleDeviceDao()?.getAll()

    fun getBleDevices(timeStarted: Long): LiveData<List<BleDeviceData>>? =
        db?.bleDeviceDao()?.getBleDevices(timeStarted)

    companion object {
        fun create(activity: FragmentActivity): BleDeviceViewModel {
            // The same activity gets the same instance back, so each create call reassigns db.
            val viewModel = ViewModelProviders.of(activity).get(BleDeviceViewModel::class.java)
            viewModel.init(MainApp.context)
            return viewModel
        }
    }
}

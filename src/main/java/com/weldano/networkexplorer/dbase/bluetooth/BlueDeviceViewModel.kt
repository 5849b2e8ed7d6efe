/*
 * Gives UI code LiveData views of stored Bluetooth devices through the shared database. create
 * fetches the activity-scoped model and binds it to the database singleton through the application
 * context before returning it, so both getters return null only if the database was never
 * obtained.
 */
package com.weldano.networkexplorer.dbase.bluetooth

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import com.weldano.networkexplorer.MainApp

class BlueDeviceViewModel : ViewModel() {

    companion object {
        fun create(activity: FragmentActivity) : BlueDeviceViewModel {
            // Repeated calls from one activity get the same model back, so init runs again and
            // reassigns the same singleton.
            val blueDeviceModel = ViewModelProviders.of(activity).get(BlueDeviceViewModel::class.java)

            blueDeviceModel.init(MainApp.context)

            return blueDeviceModel
        }
    }

    //
    // database instance
    //
    private var db: BlueDeviceDatabase? = null


    //
    // initialise database
    //
    private fun init(context: Context) {
        db = BlueDeviceDatabase.getInstance(context)
    }


    //
    // get bluetooth devices
    //
    fun getBlueDevices(): LiveData<List<BlueDeviceData>>? {
        return db?.blueDeviceDao()?.getAll()
    }


    //
    // get bluetooth devices
    //
    fun getBlueDevices(timeStarted: Long): LiveData<List<BlueDeviceData>>? {
        // Passes timeStarted straight to the DAO query and returns its LiveData unchanged.
        return db?.blueDeviceDao()?.getBlueDevices(timeStarted)
    }
}

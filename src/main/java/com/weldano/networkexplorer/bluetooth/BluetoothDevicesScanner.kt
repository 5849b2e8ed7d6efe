/*
 * Finds nearby Bluetooth devices and stores them through the Bluetooth device repository, taking
 * them either from a live discovery or from a fixed demo set. run picks the source: in demo mode
 * it fills the buffer with sample records; otherwise it registers the broadcast receiver and
 * starts adapter discovery. Each found device becomes a BlueDeviceData record in the shared
 * blueDevices buffer, and insertBlueDevices drains that buffer into the repository. The pause hook
 * unregisters the receiver, so a new scan needs another call to run.
 */
package com.weldano.networkexplorer.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.weldano.networkexplorer.DemoController
import com.weldano.networkexplorer.DeviceManager
import com.weldano.networkexplorer.MainApp
import com.weldano.networkexplorer.dbase.DatabaseInjector
import com.weldano.networkexplorer.dbase.bluetooth.BlueDeviceData
import com.weldano.networkexplorer.dbase.bluetooth.BlueDeviceRepository
import com.weldano.networkexplorer.utils.log
import com.weldano.networkexplorer.utils.log_exc
import com.weldano.networkexplorer.utils.log_method
import com.weldano.networkexplorer.utils.MacAddressGenerator

class BluetoothDevicesScanner : Runnable, LifecycleObserver {

    private val blueDeviceRepository: BlueDeviceRepository = DatabaseInjector.provideBlueDeviceRepository()
    /**
     * Records waiting to be written; insertBlueDevices empties it, so it only ever holds what was
     * gathered since the last flush.
     */
    private val blueDevices = ArrayList<BlueDeviceData>()
    
    /**
     * Registered in run for the four actions below; onReceive catches and logs any exception so a
     * malformed broadcast does not escape the receiver.
     */
    val bluetoothDevicesReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        // Builds one record from an ACTION_FOUND broadcast; a device that reports no name gets an
        // empty string instead of null.
        private fun deviceFound(intent: Intent) {
            log_method(this, object{}.javaClass.name)

            val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE) as BluetoothDevice
            val deviceClass = device.bluetoothClass.majorDeviceClass
            val manufacturer = DeviceManager.findDevice(device.address)
            // The same timestamp fills both time fields of the new record. If the broadcast
            // carries no EXTRA_RSSI, the Short.MIN_VALUE default (-32768) is stored as the raw
            // RSSI and maps to level 0 on both the 100-step and the 4-step scale.
            val currentTime = System.currentTimeMillis()

            // RSSI is mapped to a fine level (100 steps) and a coarse level (4 steps)
            val blueDeviceData = BlueDeviceData(device.address, device.name ?: "",
                device.bondState, deviceClass, manufacturer,
                   currentTime, currentTime,
                   "", "",
                WifiManager.calculateSignalLevel(intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE).toInt(), 100),
                WifiManager.calculateSignalLevel(intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE).toInt(), 4),
                intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE).toInt()
            )

            Log.d("RSSI", intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE).toString())

            blueDevices.add(blueDeviceData)

            // Flushing right after the add means each found device reaches the repository in its
            // own one-item insert.
            insertBlueDevices()
        }

        override fun onReceive(context: Context, intent: Intent) {
            try {
                log_method(this, object{}.javaClass.name)

                // ACTION_UUID and DISCOVERY_STARTED are only logged; only a found device or the
                // end of discovery touches the buffer.
                when (intent.action) {
                    BluetoothDevice.ACTION_FOUND -> deviceFound(intent)
                    BluetoothDevice.ACTION_UUID -> log(this, "ACTION_UUID")
                    BluetoothAdapter.ACTION_DISCOVERY_STARTED -> log(this, "ACTION_DISCOVERY_STARTED")
                    BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                        log(this, "ACTION_DISCOVERY_FINISHED")
                        // A final flush picks up anything still buffered; since deviceFound
                        // flushes each time, this list is usually empty.
                        insertBlueDevices()
                    }
                }
            } catch (e: Exception) {
                log_exc(this, object{}.javaClass.name, e)
            }
        }
    }

    /**
     * Only logs; the receiver is registered in run, not on resume.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun connectListener() {
        log_method(this, object{}.javaClass.name)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun disconnectListener() {
        log_method(this, object{}.javaClass.name)

        terminate()
    }

    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver is not registered (demo
     * mode, run never called, or already unregistered). That exception is swallowed, so terminate
     * can be called any number of times.
     */
    fun terminate() {
        log_method(this, object{}.javaClass.name)

        try {
            MainApp.context.applicationContext.unregisterReceiver(bluetoothDevicesReceiver)
        }
        catch (ignored: IllegalArgumentException) {}
    }

    fun insertBlueDevices() {
        log_method(this, object{}.javaClass.name)

        // Copies the buffer and then clears it, so the repository gets its own list, each record
        // is handed over once, and new finds start a fresh buffer.
        val tmpList = ArrayList<BlueDeviceData>()

        tmpList.addAll(blueDevices)
        blueDevices.clear()

        blueDeviceRepository.insertBlueDevices(tmpList)
    }

    /**
     * Queues seven sample records that share one timestamp and have fixed class and signal values,
     * including one with an empty name. All are written in a single insert.
     */
    fun loadDemoData() {
        log_method(this, object{}.javaClass.name)

        val currentDateTime = System.currentTimeMillis()

        blueDevices.add(BlueDeviceData(MacAddressGenerator.repeatableMacAddress, "Alex's Headphones", 0, BluetoothClass.Device.Major.AUDIO_VIDEO, "", currentDateTime, currentDateTime, "", "", 30, 1, -20))
        blueDevices.add(BlueDeviceData(MacAddressGenerator.repeatableMacAddress, "Desktop", 0, BluetoothClass.Device.Major.COMPUTER, "", currentDateTime, currentDateTime, "", "", 30, 2, -20))
        blueDevices.add(BlueDeviceData(MacAddressGenerator.repeatableMacAddress, "BP Monitor", 0, BluetoothClass.Device.Major.HEALTH, "", currentDateTime, currentDateTime, "", "", 30, 3, -20))
        blueDevices.add(BlueDeviceData(MacAddressGenerator.repeatableMacAddress, "Heli Drone", 0, BluetoothClass.Device.Major.TOY,"", currentDateTime, currentDateTime, "", "", 30, 4, -20))
        blueDevices.add(BlueDeviceData(MacAddressGenerator.repeatableMacAddress, "Alex's Watch", 0, BluetoothClass.Device.Major.WEARABLE,"", currentDateTime, currentDateTime, "", "", 30, 1, -20))
        blueDevices.add(BlueDeviceData(MacAddressGenerator.repeatableMacAddress, "Printer 20", 0, BluetoothClass.Device.Major.UNCATEGORIZED, "", currentDateTime, currentDateTime, "", "", 30, 1, -20))
        blueDevices.add(BlueDeviceData(MacAddressGenerator.repeatableMacAddress, "", 0, BluetoothClass.Device.Major.UNCATEGORIZED, "", currentDateTime, currentDateTime, "", "", 30, 1, -20))

        insertBlueDevices()
    }

    /**
     * Call once per scan. In live mode the receiver goes on the application context, and discovery
     * starts only when a default adapter exists, because getDefaultAdapter returns null on
     * hardware without Bluetooth.
     */
    override fun run() {
        log_method(this, object{}.javaClass.name)

        if (DemoController.bluetoothDemoMode) {
            loadDemoData()
        }
        else {
            val intentFilter = IntentFilter(BluetoothDevice.ACTION_FOUND).apply {
                addAction(BluetoothDevice.ACTION_UUID)
                addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED)
                addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
            }

            MainApp.instance.applicationContext.registerReceiver(bluetoothDevicesReceiver, intentFilter)

            BluetoothAdapter.getDefaultAdapter()?.startDiscovery()
        }
    }
}

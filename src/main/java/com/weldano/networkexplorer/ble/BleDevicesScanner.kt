/*
 * Runs a timed Bluetooth LE scan each time it is executed as a Runnable, and stores every
 * advertisement it hears as a BleDeviceData row through the repository. run() gets the default
 * adapter and starts the scan with leScanCallback. A delayed handler post stops the scan after
 * SCAN_PERIOD. Each callback goes through deviceFound, which turns the RSSI into two signal levels
 * and inserts the row. As a lifecycle observer, ON_PAUSE calls terminate(), which stops any scan
 * and drops pending handler posts.
 */
package com.weldano.networkexplorer.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Handler
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.weldano.networkexplorer.DeviceManager
import com.weldano.networkexplorer.MainApp
import com.weldano.networkexplorer.dbase.DatabaseInjector
import com.weldano.networkexplorer.dbase.ble.BleDeviceData
import com.weldano.networkexplorer.dbase.ble.BleDeviceRepository
import com.weldano.networkexplorer.utils.log
import com.weldano.networkexplorer.utils.log_method

class BleDevicesScanner : Runnable, LifecycleObserver {
    /**
     * Scan length in milliseconds: 10000 is 10 seconds.
     */
    private val SCAN_PERIOD: Long = 10000L
    /**
     * Set true when a scan starts, and false on an explicit stop or when the timeout fires.
     */
    private var mScanning: Boolean = false
    /**
     * Handler() binds to the looper of the constructing thread, so the timeout stop runs on that
     * thread, which therefore needs a Looper.
     */
    private val handler = Handler()
    private val bleDeviceRepository: BleDeviceRepository = DatabaseInjector.provideBleDeviceRepository()

    /**
     * A missing BLE feature is only logged; construction continues either way.
     */
    init {
        if (!MainApp.context.packageManager
                .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            log(this, "no BLE")
        }
    }

    /**
     * Kept in a field because stopLeScan must receive the same instance that was passed to
     * startLeScan.
     */
    private val leScanCallback = object : BluetoothAdapter.LeScanCallback {
        override fun onLeScan(device: BluetoothDevice?, rssi: Int, scanRecord: ByteArray?) {
            deviceFound(device, rssi)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun connectListener() {
        log_method(this, object : Any() {}.javaClass.name)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun disconnectListener() {
        log_method(this, object : Any() {}.javaClass.name)
        terminate()
    }

    fun terminate() {
        log_method(this, object : Any() {}.javaClass.name)
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        // With no adapter the scan stop is skipped, but pending posts are still cleared below.
        bluetoothAdapter?.let { scanLeDevice(it, false) }
        // Removes the pending timeout post so it cannot fire after the scanner has been paused.
        handler.removeCallbacksAndMessages(null)
    }

    private fun deviceFound(device: BluetoothDevice?, rssi: Int?) {
        device ?: return

        // The major class of the device is stored as its category.
        val deviceCategory = device.bluetoothClass.majorDeviceClass
        val manufacturer = DeviceManager.findDevice(device.address)
        // A device without a name is stored with an empty string.
        val deviceName = (device.name ?: "")
        val deviceBondState = device.bondState
        // One reading is passed for both timestamp arguments of the row.
        val deviceTimestamp = System.currentTimeMillis()

        // Both levels stay 0 when rssi is null.
        var fineLevel = 0
        var coarseLevel = 0
        rssi?.let {
            // calculateSignalLevel maps the RSSI into 0 until numLevels: 0..99 for the fine level
            // and 0..3 for the coarse level.
            fineLevel = WifiManager.calculateSignalLevel(it, 100)
            coarseLevel = WifiManager.calculateSignalLevel(it, 4)
        }

        val deviceData = BleDeviceData(
            device.address, deviceName, deviceBondState,
            deviceCategory, manufacturer, deviceTimestamp, deviceTimestamp,
            "", "", fineLevel, coarseLevel, rssi)
        // The repository takes a list, so each scan result becomes its own one-row insert.
        val bleDeviceDataList = ArrayList<BleDeviceData>()
        bleDeviceDataList.add(deviceData)
        bleDeviceRepository.insertBleDevices(bleDeviceDataList)
    }

    private fun scanLeDevice(bluetoothAdapter: BluetoothAdapter,
                             enable: Boolean) {
        // The timeout is posted before the scan starts, so every started scan has a pending stop.
        if (enable) {
            // Stops scanning after a pre-defined scan period.
            handler.postDelayed({
                mScanning = false
                bluetoothAdapter.stopLeScan(leScanCallback)
            }, SCAN_PERIOD)

            mScanning = true
            bluetoothAdapter.startLeScan(leScanCallback)
        } else {
            mScanning = false
            bluetoothAdapter.stopLeScan(leScanCallback)
        }
    }

    /**
     * Each call starts a new 10-second scan and posts one more timeout.
     */
    override fun run() {
        log_method(this, object : Any() {}.javaClass.name)
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        // Without an adapter there is nothing to scan.
        bluetoothAdapter?.let { scanLeDevice(it, true) }
    }
}

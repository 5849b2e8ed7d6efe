/*
 * Sweeps a subnet one block of 256 addresses at a time and saves devices that report a MAC address
 * to the Wi-Fi device repository in growing batches. run() starts one background lookup per
 * address in the current block. Each result returns on the main thread to deviceFound, which
 * counts it, filters repeated MACs, queues a record and calls continueScan. When every address in
 * the block has reported, continueScan moves startIP/endIP to the next block and posts this
 * Runnable again, or flushes the queue and finishes. stopDiscovery, also triggered by ON_PAUSE,
 * ends the sweep and stops the performance trace.
 */
package com.weldano.networkexplorer.wifidevice

import android.os.Build
import android.os.Handler

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.weldano.networkexplorer.DeviceManager
import com.weldano.networkexplorer.dbase.DatabaseInjector
import com.weldano.networkexplorer.dbase.wifidevice.WifiDeviceData
import com.weldano.networkexplorer.dbase.wifidevice.WifiDeviceRepository
import com.weldano.networkexplorer.netutils.DeviceInfo
import com.weldano.networkexplorer.netutils.InetAddrUtil
import com.weldano.networkexplorer.netutils.SubnetInfo
import com.weldano.networkexplorer.netutils.WifiNetworkInfo
import com.weldano.networkexplorer.utils.log
import com.weldano.networkexplorer.utils.log_exc
import com.weldano.networkexplorer.utils.log_method
import com.weldano.networkexplorer.utils.toIp
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class WifiDevicesScanner (private var wifiDevicesScannerListener        : WifiDevicesScannerListener?,
                          private val subnetInfo                        : SubnetInfo,
                          private val deviceInfo                        : DeviceInfo):Runnable, LifecycleObserver
{
    // Counts the results that reached deviceFound in the current block; scanSubnet resets it, and
    // continueScan compares it with numDevicesToScan to tell when the block is done.
    private var numDevicesScanned   : Long = 0
    // Only stopDiscovery sets this; after that, deviceFound ignores results still arriving from
    // pending lookups.
    private var stopped             : Boolean = false
    // Running total of records written, which drives batch growth in queueWifiDevices.
    private var wifiDevicesAdded    : Int = 0
    private var timeStarted         : Int = (System.currentTimeMillis()).toInt()
    // Number of queued records needed before a flush; it starts at 1 and queueWifiDevices doubles
    // it, up to MAX_LIST_SIZE.
    private var wifiDevicesQueueLimit : Int = 1

    private val wifiDeviceRepository: WifiDeviceRepository      =   DatabaseInjector.provideWifiDeviceRepository()
    private var wifiDevices         : ArrayList<WifiDeviceData> =    ArrayList()
    // Maps each MAC already queued to the number of times it has been reported.
    private var macAddressSeen      : HashMap<String,Int>       =   HashMap()
    private var wifiNetworkInfo     : WifiNetworkInfo           =    WifiNetworkInfo()

    // Posts this Runnable again to start each following block.
    private val handler             : Handler                   =   Handler()
    private val android10           : Boolean                    = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
    // Holds the subscription of every per-address lookup that scanSubnet starts.
    private var disposable          : CompositeDisposable       = CompositeDisposable()

    private var numDevicesToScan    : Long                       = MAX_DEVICES_TO_SCAN

    // Inclusive bounds of the block being scanned; each block moves them forward by
    // MAX_DEVICES_TO_SCAN.
    private var startIP: Long
    private var endIP: Long

    private var trace : Trace

    companion object {
        const val MAX_LIST_SIZE = 64
        const val MAX_DEVICES_TO_SCAN = 256L
        const val THROTTLE_THRESHOLD = 12
        const val DUPLICATE_MAC_LIMIT = 8
    }

    init {
        log_method(this, object {}.javaClass.name)

        startIP          =  subnetInfo.subnetStartIp
        // The first block is start through start + 255.
        endIP            =  startIP + MAX_DEVICES_TO_SCAN - 1

        trace = FirebasePerformance.getInstance().newTrace("wifi_devices_scanner")
        trace.start()
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun connectListener() {
        log_method(this, object {}.javaClass.name)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun disconnectListener() {
        log_method(this, object {}.javaClass.name)
        // Leaving the screen stops the sweep; resuming only logs and does not restart it.
        stopDiscovery()
    }

    // Writes all queued records in one repository call and returns how many there were; the
    // repository gets its own list copy, so clearing the queue afterwards does not empty what was
    // passed.
    private fun insertWifiDevices(): Int {
        val numAdded = wifiDevices.size

        if (numAdded > 0) {
            val insertList = ArrayList<WifiDeviceData>()

            insertList.addAll(wifiDevices)

            wifiDeviceRepository.insertWifiDevices(
                    insertList
            )
        }

        wifiDevices.clear()
        return numAdded
    }

    // Queue wifi devices and save them in batches. Starts by inserting after every entry;
    // once the throttle threshold is reached the batch size doubles, up to MAX_LIST_SIZE.
    private fun queueWifiDevices() {
        log_method(this, object {}.javaClass.name)
        // Example: the first 12 records flush one at a time; after that, each flush doubles the
        // limit, so batches need 2, 4, 8, 16, 32, then 64 records.
        if (wifiDevices.size >= wifiDevicesQueueLimit) {
            wifiDevicesAdded   += insertWifiDevices()

            // Increase queue size after throttle limit reached
            if (wifiDevicesAdded >= THROTTLE_THRESHOLD)
                wifiDevicesQueueLimit *= 2

            if (wifiDevicesQueueLimit > MAX_LIST_SIZE)
                wifiDevicesQueueLimit = MAX_LIST_SIZE
        }
    }

    // Returns true when this MAC was already queued earlier in the sweep and counts the repeat;
    // deviceFound, not this method, records the first sighting.
    private fun isMacDuplicate(deviceData: DeviceData): Boolean {
        // On Android 10 and above MAC addresses are not checked for duplicates.
        if (android10)
            return false

        var duplicate = false

        if (macAddressSeen.containsKey(deviceData.mac)) {
            duplicate = true
            val numberSeen: Int = macAddressSeen[deviceData.mac] ?: 0
            val finalCount = numberSeen + 1

            // A first sighting stores 1, so the seventh repeat brings the count to 8 and ends the
            // whole sweep.
            if (finalCount >= DUPLICATE_MAC_LIMIT) {
                log(this, "isMacDuplicate calling stopDiscovery")
                stopDiscovery()
            }

            macAddressSeen[deviceData.mac] = finalCount
        }

        return duplicate
    }

    // Handles one lookup result. Every result counts toward the block total and ticks the
    // listener, even one with an empty MAC, but only results with a new MAC become records.
    private fun deviceFound(deviceData: DeviceData) {
        if (stopped)
            return

        val ip = deviceData.ip

        numDevicesScanned += 1
        wifiDevicesScannerListener?.onDeviceScanned()

        if (deviceData.mac.isNotEmpty()) {
            log(this, "deviceFound ip: $ip")

            // A repeat adds no record, but still counts toward finishing the block.
            if (isMacDuplicate(deviceData)) {
                continueScan()
                return
            }

            val manufacturer = DeviceManager.findDevice(deviceData.mac)

            val now = System.currentTimeMillis()
            log(this, "WifiDevicesScanner adding: ${deviceData.ip}")

            val wifiDevice = WifiDeviceData(
                            ip             = deviceData.ip,
                            macAddress     = deviceData.mac,
                            bssid          = wifiNetworkInfo.bssid,
                            ssid           = wifiNetworkInfo.ssid,
                            hostName       = deviceData.hostName,
                            upnpName       = "",
                            manufacturer   = manufacturer,
                            currentDevice  = deviceData.isCurrent,
                            customName     = "",
                            bonjourServiceName = "",
                            comments       = "",
                            lastSeen       = now,
                            firstSeen      = now)

            wifiDevices.add(wifiDevice)
            queueWifiDevices()
            // Recorded after queueing, so the next report of this MAC is counted as a repeat
            // starting from 1.
            macAddressSeen[deviceData.mac] = 1
        }

        continueScan()
    }

    // Scan each address in the range. Devices found with a MAC address are queued for the database.
    private fun scanSubnet(rangeStart: Long, rangeEnd: Long)
    {
        log_method(this, object {}.javaClass.name)
        log(this, "ip range: " + rangeStart.toIp() + " -> " + rangeEnd.toIp())
        // The counter restarts for each block.
        numDevicesScanned = 0

        for (ipLong in rangeStart..rangeEnd)
        {
            val ipAddress = InetAddrUtil.longToIp(ipLong)

            // The phone's own address is described locally and handled synchronously rather than
            // through a background lookup.
            if (ipAddress == deviceInfo.ip) {
                deviceFound(WifiDeviceScanner.discoverThisDevice(deviceInfo.ip))
            } else {
                // Each remote address gets its own lookup on the io scheduler; results are
                // delivered on the main thread, where deviceFound updates the shared counters.
                val disposableScanner = Observable.create(ObservableOnSubscribe<DeviceData> { emitter ->

                    if (android10) {
                        // Android 10 and above use a separate discovery routine.
                        emitter.onNext(WifiDeviceScanner10.discoverDevice(ipAddress, subnetInfo))
                        emitter.onComplete()
                    } else {
                        emitter.onNext(WifiDeviceScanner.discoverDevice(ipAddress, subnetInfo))
                        emitter.onComplete()
                    }
                })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(Consumer { deviceData ->
                        deviceFound(deviceData)
                    })

                disposable.add(disposableScanner)

                // Counts started lookups in the performance trace.
                trace.incrementMetric("scan_ip", 1)
            }

            if (ipLong == rangeEnd)
                return
        }
    }

    private fun continueScan(): Boolean
    {
        // Nothing happens until every address in the block has reported.
        if (numDevicesScanned >= numDevicesToScan) {
            // Every lookup of the block has finished; clear keeps the composite for the next block.
            if (!disposable.isDisposed)
                disposable.clear()

            // Example: on a 512-address subnet the first block ends below subnetEndIp, so the
            // bounds move on by 256 and run() is posted again.
            if (endIP < subnetInfo.subnetEndIp) {
                startIP          = startIP + MAX_DEVICES_TO_SCAN
                endIP            = startIP + MAX_DEVICES_TO_SCAN - 1

                log(this, "handler.post ip range: ${startIP.toIp()} -> ${endIP.toIp()}")
                handler.post(this)
            } else {                // Scan complete
                // Flushes any records still below the batch limit.
                insertWifiDevices()
                val timeElapsed =  (System.currentTimeMillis()).toInt() - timeStarted

                log(this, "Wifi Devices Scanning Complete in " + timeElapsed + " ms")
                // Dropping the listener ends progress callbacks for this sweep.
                wifiDevicesScannerListener = null
                return true
            }
        }

        return false
    }

    // Can run at any time, including from isMacDuplicate in the middle of a block; removing posted
    // callbacks cancels a pending next block, and disposing the composite cancels pending lookups.
    fun stopDiscovery() {
        log_method(this, object {}.javaClass.name)

        stopped = true
        handler.removeCallbacksAndMessages(null)

        try {
            // Moving endIP to the subnet end keeps continueScan from stepping to another block.
            endIP =  subnetInfo.subnetEndIp

            if (!disposable.isDisposed)
                disposable.dispose()
        } catch (e: Exception) {
            log_exc(this, object {}.javaClass.name, e)
        }

        wifiDevicesScannerListener = null
        // Records still below the batch limit are written rather than lost.
        insertWifiDevices()

        trace.stop()
    }

    // Scans the block now held in startIP..endIP; exceptions are caught and logged rather than
    // thrown to the caller.
    override fun run() {
        log_method(this, object {}.javaClass.name)
        try {
            scanSubnet(startIP, endIP)
        } catch (e: Exception) {
            log_exc(this, object {}.javaClass.name, e)
        }
    }
}

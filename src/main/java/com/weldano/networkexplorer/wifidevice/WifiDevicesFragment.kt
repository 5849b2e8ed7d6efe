/*
 * Shows the devices found on a Wi-Fi network chosen from a spinner by combining a live subnet
 * scan, BonjourServiceScanner and PlugNPlayService discovery with device rows stored in the
 * database. initNetworkSpinner loads the known SSIDs on a worker thread and fills the spinner
 * through the handler. Each spinner choice reaches onItemSelected and then startScanner. If the
 * phone is on the chosen network, the fragment observes the view model's live rows and runs the
 * scanners until TIMEOUT or cancel, which ends in stopScanner. Otherwise showNetwork lists the
 * stored rows. The shared field timeStarted hides rows last seen before the current scan.
 */
package com.weldano.networkexplorer.wifidevice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ProgressBar
import android.widget.Spinner

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.weldano.networkexplorer.IScannerFragment
import com.weldano.networkexplorer.ListViewMessage
import com.weldano.networkexplorer.MainApp
import com.weldano.networkexplorer.R
import com.weldano.networkexplorer.ble.CSVWriter
import com.weldano.networkexplorer.bonjour.BonjourServiceScanner
import com.weldano.networkexplorer.dbase.DatabaseInjector
import com.weldano.networkexplorer.dbase.wifidevice.WifiDeviceData
import com.weldano.networkexplorer.dbase.wifidevice.WifiDeviceViewModel
import com.weldano.networkexplorer.netutils.DeviceInfo
import com.weldano.networkexplorer.netutils.SubnetInfo
import com.weldano.networkexplorer.netutils.WifiNetworkInfo
import com.weldano.networkexplorer.netutils.upnp.PlugNPlayService
import com.weldano.networkexplorer.utils.log_exc
import com.weldano.networkexplorer.utils.log_method

/**
 * Scan progress comes back through the WifiDevicesScannerListener callbacks, such as
 * onDeviceScanned, and spinner choices come through the AdapterView listener.
 */
class WifiDevicesFragment : Fragment(), WifiDevicesListAdapter.OnItemClickListener,
    AdapterView.OnItemSelectedListener, WifiDevicesScannerListener, IScannerFragment {

    private lateinit var mContext: Context
    private lateinit var listViewMessage: ListViewMessage
    private lateinit var adapter: WifiDevicesListAdapter
    /**
     * The no-argument Handler uses the looper of the thread that creates the fragment. Worker
     * threads post their UI work here, and every delayed task goes through it, so one
     * removeCallbacksAndMessages(null) cancels them all.
     */
    private val handler = Handler()
    /**
     * Epoch milliseconds at which the latest scan started; it is saved across recreation. Rows
     * whose lastSeen is earlier are hidden by the observer, by export and by showNetwork when the
     * phone is connected to that network.
     */
    private var timeStarted: Long = 0
    private val TIMEOUT = (30 * 1000).toLong()
    private lateinit var listView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var spinner: Spinner
    /**
     * Used as the progress bar maximum and is set from the subnet size in scanningStarted.
     */
    private var numDevicesToScan: Long = 0
    private var numDevicesScanned: Long = 0
    private var wifiDevicesScanner: WifiDevicesScanner? = null
    private var bonjourServiceScanner: BonjourServiceScanner? = null
    private var plugNPlayService: PlugNPlayService? = null
    /**
     * True from the start of a scan until stopScanner; a scan that a pause cuts short is started
     * again by onResume.
     */
    private var scanning = false
    /**
     * Compared in onItemSelected so that only a change of network restarts the scan.
     */
    private var selectedSSID = ""
    private var position: Int = 0
    /**
     * Backs the spinner, with the connected network first, so a spinner position indexes this
     * list.
     */
    private var ssids = ArrayList<String>()

    private var wifiDeviceViewModel: WifiDeviceViewModel? = null
    /**
     * Sorts the rows by their natural order and keeps those seen since timeStarted. An empty or
     * fully stale list leaves the display as it is, so the scan timer message stays until
     * stopScanner decides.
     */
    private val changeObserver = object : Observer<List<WifiDeviceData>> {
        override fun onChanged(wifiDevices: List<WifiDeviceData>?) {
            if (wifiDevices != null && wifiDevices.isNotEmpty()) {
                log_method(this@WifiDevicesFragment, object {}.javaClass.name)

                val wifiDevicesUpdated = wifiDevices.sorted()

                val wifiDevicesToShow = ArrayList<WifiDeviceData>()

                for (wifiDevice in wifiDevicesUpdated) {
                    if (wifiDevice.lastSeen >= timeStarted) {
                        wifiDevicesToShow.add(wifiDevice)
                    }
                }

                if (wifiDevicesToShow.isNotEmpty()) {
                    listViewMessage.hide()
                    listView.visibility = View.VISIBLE
                    adapter.updateList(wifiDevicesToShow)
                }
            }
        }
    }

    /**
     * The cancel button inside the list message ends the scan early through the same path as the
     * timeout.
     */
    private val cancelListener = View.OnClickListener { stopScanner() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        log_method(this, object {}.javaClass.name)

        activity?.setTitle(getString(R.string.wifi_devices))
        val rootView = inflater.inflate(R.layout.fragment_wifi_devices, container, false)
        listViewMessage = ListViewMessage()
        listViewMessage.init(rootView, cancelListener)
        listView = rootView.findViewById(R.id.listView)
        listView.layoutManager = LinearLayoutManager(context)
        listView.setHasFixedSize(true)

        adapter = WifiDevicesListAdapter(this)

        listView.adapter = adapter

        progressBar = rootView.findViewById(R.id.progressBar2)
        spinner = rootView.findViewById(R.id.spinner2)

        // activity!! throws if the fragment is not attached when the view is created.
        wifiDeviceViewModel = WifiDeviceViewModel.create(activity!!)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        log_method(this, object {}.javaClass.name)

        // On restore, the saved fields are read before the spinner is rebuilt, so setSelection
        // reselects the same network. Because selectedSSID already matches, no rescan starts, and
        // showNetwork fills the list from the database instead.
        if (savedInstanceState == null) {
            initNetworkSpinner()
        } else {
            selectedSSID = savedInstanceState.getString("selectedSSID") ?: ""
            position = savedInstanceState.getInt("position")
            timeStarted = savedInstanceState.getLong("timeStarted")
            initNetworkSpinner()
            showNetwork()
        }

        super.onActivityCreated(savedInstanceState)
    }

    override fun onAttach(context: Context) {
        log_method(this, object {}.javaClass.name)

        super.onAttach(context)
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        log_method(this, object {}.javaClass.name)

        super.onCreate(savedInstanceState)
        // Keeps this fragment object across configuration changes, so the scanners, handler and
        // counters survive.
        retainInstance = true
    }

    override fun onExport() {
        // Runs on a worker thread and applies the same filter as showNetwork before writing the
        // CSV: timeStarted on the connected network only.
        // The activity is taken while the fragment is attached, so leaving the screen during the
        // export does not take it away from the worker thread.
        val activity = requireActivity()
        kotlin.concurrent.thread {
            val dbase = DatabaseInjector.provideWifiDeviceRepository()
            val dao = dbase.wifiDeviceDao

            val wifiDevices = dao.getWifiDevices(selectedSSID)
            val connectedToSelectedNetwork = WifiNetworkInfo().ssid == selectedSSID
            val wifiDataList = wifiDevices.filter { !connectedToSelectedNetwork || it.lastSeen >= timeStarted }.map { it.data }

            CSVWriter(activity, "wifi_device.db").export(wifiDataList, WifiDeviceData.columnNames)
        }
    }

    override fun onMenuSelected() {
    }

    override fun onSaveInstanceState(outState: Bundle) {
        log_method(this, object {}.javaClass.name)

        super.onSaveInstanceState(outState)
        outState.putString("selectedSSID", selectedSSID)
        outState.putInt("position", position)
        outState.putLong("timeStarted", timeStarted)
    }

    private fun initNetworkSpinner() {
        log_method(this, object {}.javaClass.name)

        // Assigned on the worker thread before the runnable is posted, so the runnable reads the
        // loaded list.
        var allSSIDs = listOf<String>()

        // Puts the connected SSID first, then the stored SSIDs, skipping the connected one. For
        // example, connected B with stored [A, B, C] gives [B, A, C].
        val onPostPopulateSSIDs = Runnable {
            ssids.clear()
            val wifiNetworkInfo = WifiNetworkInfo()
            if (wifiNetworkInfo.connected)
                ssids.add(wifiNetworkInfo.ssid)

            for (ssid in allSSIDs) {
                if (wifiNetworkInfo.ssid != ssid)
                    ssids.add(ssid)
            }

            // The list is empty only when there is no connection and no stored network.
            if (ssids.isEmpty())
                warnWifiNotConnected()

            spinner.adapter = NetworkListSpinner(mContext, ssids, wifiNetworkInfo)
            spinner.onItemSelectedListener = this
            // The selection reports back through onItemSelected, which decides whether to scan.
            spinner.setSelection(position)
        }

        kotlin.concurrent.thread {
            val dbase = DatabaseInjector.provideWifiDeviceRepository()

            allSSIDs = dbase.getDistinctSSIDs()

            // Placed ahead of any pending delayed tasks so the spinner fills first.
            handler.postAtFrontOfQueue(onPostPopulateSSIDs)
        }
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
        log_method(this, object {}.javaClass.name)

        // The index lookup is guarded because ssids can be rebuilt between the spinner event and
        // this call.
        try {
            position = pos
            if (selectedSSID != ssids[pos]) {
                selectedSSID = ssids[pos]
                startScanner()
            }
        } catch (exc: Exception) {
            log_exc(this, "onItemSelected", exc)
        }
    }

    private fun startScanner() {
        log_method(this, object {}.javaClass.name)

        // Drops the previous run's timeout and its Bonjour stop task so they cannot end the new
        // run early.
        handler.removeCallbacksAndMessages(null)

        wifiDevicesScanner?.stopDiscovery()
        wifiDevicesScanner?.let { lifecycle.removeObserver(it) }
        stopBonjourServiceScanner()
        stopPlugNPlayService()
        scanning = false

        val wifiNetworkInfo = WifiNetworkInfo()
        // A scan only covers the network the phone is on, so any other case shows the stored rows
        // without scanning.
        if (!wifiNetworkInfo.connected) {
            showNetwork()
        } else if (wifiNetworkInfo.ssid != selectedSSID) {
            showNetwork()
        } else {
            try {
                // observe throws IllegalStateException when the view lifecycle is not available,
                // and the method returns before any scanner starts.
                wifiDeviceViewModel?.getWifiDevices(selectedSSID)?.observe(viewLifecycleOwner, changeObserver)
            } catch (exc: IllegalStateException) {
                return
            }
            startBonjourServiceScanner()
            startPlugNPlayService(wifiNetworkInfo)
            val deviceInfo = DeviceInfo()
            val subnetInfo = SubnetInfo(deviceInfo.ip)

            // The scanner is both a Runnable posted to the handler and an observer of this
            // fragment's lifecycle.
            wifiDevicesScanner = WifiDevicesScanner(this, subnetInfo, deviceInfo)

            lifecycle.addObserver(wifiDevicesScanner!!)

            timeStarted = System.currentTimeMillis()

            scanningStarted(subnetInfo)
            scanning = true

            // Scanning starts two seconds after setup, and the whole run is stopped TIMEOUT (30 s)
            // later.
            handler.postDelayed(wifiDevicesScanner!!, 2 * 1000)

            handler.postDelayed(
                { stopScanner() }, TIMEOUT
            )
        }
    }

    private fun showNoDevices() {
        listViewMessage.displayWarning(R.string.warning_nowifidevices, R.string.warning_msg_nowifidevices)
    }

    private fun stopScanner() {
        log_method(this, object {}.javaClass.name)

        handler.removeCallbacksAndMessages(null)

        wifiDevicesScanner?.stopDiscovery()
        stopBonjourServiceScanner()
        stopPlugNPlayService()
        scanning = false

        // Fills the bar to its maximum whether the scan finished or was cut short.
        progressBar.progress = numDevicesToScan.toInt()

        // An empty adapter means nothing was seen since timeStarted, so a warning replaces the
        // list.
        if (adapter.itemCount == 0) {
            showNoDevices()
        } else {
            listView.visibility = View.VISIBLE
            listViewMessage.hide()
        }
    }

    private fun startPlugNPlayService(wifiNetworkInfo: WifiNetworkInfo) {
        log_method(this, object {}.javaClass.name)

        val context = MainApp.getContext()

        plugNPlayService = PlugNPlayService(wifiNetworkInfo.ssid, wifiNetworkInfo.bssid, context)
        plugNPlayService?.execute()
    }

    private fun stopPlugNPlayService() {
        log_method(this, object {}.javaClass.name)

        plugNPlayService?.cancel(true)
    }

    private fun startBonjourServiceScanner() {
        log_method(this, object {}.javaClass.name)

        bonjourServiceScanner = BonjourServiceScanner()
        bonjourServiceScanner?.start()

        // Bonjour discovery stops after 20 s, before the 30 s overall timeout.
        handler.postDelayed(
            { stopBonjourServiceScanner() }, 20000L
        )
    }

    private fun stopBonjourServiceScanner() {
        log_method(this, object {}.javaClass.name)

        bonjourServiceScanner?.stop()
    }

    /**
     * Restarts the scan for the current selection even when the network has not changed.
     */
    override fun onRefresh() {
        startScanner()
    }

    override fun onItemClick(view: View, wifiDevice: WifiDeviceData) {
        log_method(this, object {}.javaClass.name)

        val intent = Intent(activity, WifiDeviceActivity::class.java)
        intent.putExtra("key", wifiDevice)
        activity?.startActivity(intent)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    /**
     * Returns false for an empty SSID or for one already in the spinner, so only an unseen network
     * triggers a rebuild.
     */
    private fun networkIsNew(newSSID: String): Boolean {
        log_method(this, object {}.javaClass.name)

        if (newSSID.isEmpty()) {
            return false
        }

        for (ssid in ssids) {
            if (ssid == newSSID) {
                return false
            }
        }
        return true
    }

    /**
     * Public entry point for Wi-Fi changes. The spinner is rebuilt only when an SSID it does not
     * list appears.
     */
    fun onWifiStateChanged(ssid: String) {
        log_method(this, object {}.javaClass.name)

        if (networkIsNew(ssid)) {
            initNetworkSpinner()
        }
    }

    override fun onPause() {
        log_method(this, object {}.javaClass.name)

        // Pending work, including the delayed scanner start, the Bonjour stop and the timeout, is
        // dropped, so a paused scan never reaches stopScanner by timer. The sweep stops itself on
        // pause, Bonjour and UPnP discovery stop here, and onResume starts the scan again.
        handler.removeCallbacksAndMessages(null)
        stopBonjourServiceScanner()
        stopPlugNPlayService()
        super.onPause()
    }

    override fun onResume() {
        log_method(this, object {}.javaClass.name)

        super.onResume()
        if (scanning)
            startScanner()
    }

    private fun clearList() {
        listView.visibility = View.GONE
        adapter.clearList()
    }

    override fun onDeviceScanned() {
        log_method(this, object {}.javaClass.name)

        // Called once per scanned address, and advances the bar toward numDevicesToScan.
        numDevicesScanned += 1
        progressBar.progress = numDevicesScanned.toInt()
    }

    private fun scanningStarted(subnetInfo: SubnetInfo) {
        log_method(this, object {}.javaClass.name)

        numDevicesToScan = subnetInfo.getNumDevicesToScan()
        numDevicesScanned = 0
        progressBar.max = numDevicesToScan.toInt()
        progressBar.progress = 0
        // Resets the filter time so that rows from earlier scans vanish from the cleared list
        // until they are seen again.
        timeStarted = System.currentTimeMillis()
        clearList()
        listViewMessage.displayScannerTimer(TIMEOUT)
    }

    private fun warnAndroid10() {
        listViewMessage.displayWarning(R.string.warning_wifiand10, R.string.warning_msg_wifiand10)
        listView.visibility = View.GONE
    }

    private fun warnWifiNotConnected() {
        listViewMessage.displayWarning(R.string.warning_wifinotconn, R.string.warning_msg_wifinotconn)
        listView.visibility = View.GONE
    }

    private fun showNetwork() {
        log_method(this, object {}.javaClass.name)

        val networkList = ArrayList<WifiDeviceData>()

        // Runs through the handler after the worker thread has filled networkList.
        val onPostShowNetwork = Runnable {
            if (networkList.isEmpty()) {
                listViewMessage.displayWarning(R.string.warning_nowifidevices, R.string.warning_msg_nowifidevices)
                listView.visibility = View.GONE
            } else {
                listViewMessage.hide()
                listView.visibility = View.VISIBLE
                adapter.updateList(networkList)
            }
        }

        kotlin.concurrent.thread {
            val dbase = DatabaseInjector.provideWifiDeviceRepository()
            var list = dbase.getWifiDevices(selectedSSID).sorted()

            val wifiNetworkInfo = WifiNetworkInfo()
            // When connected, only rows seen since the scan started are shown. For example, with
            // timeStarted 1000, a row with lastSeen 900 is hidden. For other networks, every
            // stored row is listed because no live scan updates them.
            val connectedToSelectedNetwork = wifiNetworkInfo.ssid == selectedSSID

            for (wifiData in list) {
                if (connectedToSelectedNetwork) {
                    if (wifiData.lastSeen >= timeStarted)
                        networkList.add(wifiData)
                } else {
                    networkList.add(wifiData)
                }
            }

            handler.postAtFrontOfQueue(onPostShowNetwork)
        }
    }
}

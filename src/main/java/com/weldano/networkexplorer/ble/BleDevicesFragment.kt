/*
 * Runs a timed Bluetooth LE scan and lists the devices it finds, reading them from a view model
 * keyed by the scan's start time. startScanner clears the list, records timeStarted, observes the
 * view model's rows for that time, runs a BleDevicesScanner on the handler and schedules
 * stopScanner after TIMEOUT. changeObserver keeps only rows seen after timeStarted and pushes them
 * to the adapter, while stopScanner shows either the list or a no-devices message. timeStarted is
 * saved with the instance state so a recreated view can observe the same scan again, and onExport
 * writes that scan's rows to CSV on a background thread.
 */
package com.weldano.networkexplorer.ble

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.weldano.networkexplorer.DemoController
import com.weldano.networkexplorer.IScannerFragment
import com.weldano.networkexplorer.ListViewMessage
import com.weldano.networkexplorer.R
import com.weldano.networkexplorer.dbase.DatabaseInjector
import com.weldano.networkexplorer.dbase.ble.BleDeviceData
import com.weldano.networkexplorer.dbase.ble.BleDeviceViewModel
import com.weldano.networkexplorer.utils.BluetoothInfo
import com.weldano.networkexplorer.utils.getTimeStarted
import com.weldano.networkexplorer.utils.log_method
import com.weldano.networkexplorer.utils.putTimeStarted

class BleDevicesFragment : Fragment(), BleListAdapter.OnItemClickListener, IScannerFragment {
    private var bleDeviceViewModel: BleDeviceViewModel? = null
    private lateinit var adapter: BleListAdapter
    private lateinit var listViewMessage: ListViewMessage
    private lateinit var listView: RecyclerView
    /**
     * Start of the current scan in epoch milliseconds, zero until the first scan; it is the lower
     * bound for both the observer's filter and the export.
     */
    private var timeStarted: Long = 0

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        log_method(this, object : Any() {}.javaClass.name)
        super.getActivity()?.setTitle(getString(R.string.ble_devices))

        val rootView =
                inflater.inflate(R.layout.fragment_ble_devices, container, false)
        listViewMessage = ListViewMessage()
        listViewMessage.init(rootView, cancelListener);
        listView = rootView.findViewById(R.id.listView)
        listView.layoutManager = LinearLayoutManager(getContext())
        listView.setHasFixedSize(true)
        adapter = BleListAdapter(this)
        listView.adapter = adapter

        // The view model is created again for every new view, and activity!! throws if the
        // fragment is not attached.
        bleDeviceViewModel = BleDeviceViewModel.create(activity!!)
        return rootView

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        log_method(this, object : Any() {}.javaClass.name)
        // Rows are observed again only when state is restored, so a fresh view stays empty until a
        // scan starts.
        if (savedInstanceState != null) {
            timeStarted = savedInstanceState.getTimeStarted()
            bleDeviceViewModel?.getBleDevices(timeStarted)?.observe(viewLifecycleOwner, changeObserver)
        }

        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        log_method(this, object : Any() {}.javaClass.name)
        super.onCreate(savedInstanceState)
        // Retaining the instance keeps fields such as timeStarted, the handler and the scanner
        // across configuration changes.
        retainInstance = true
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        bundle.putTimeStarted(timeStarted)
    }

    private val cancelListener = View.OnClickListener {
        stopScanner()
    }

    /**
     * Scan length in milliseconds (20 seconds), used both for the countdown shown and for the
     * delayed stop.
     */
    private val TIMEOUT: Long = 20000


    /**
     * Restarts the BLE scan.
     */
    override fun onRefresh() {
        log_method(this, object : Any() {}.javaClass.name)
        startScanner()
    }

    override fun onMenuSelected() {
        log_method(this, object : Any() {}.javaClass.name)
        startScanner()
    }

    override fun onExport() {

        // The database query runs on its own thread, keeping it off the main thread.
        // The activity is taken while the fragment is attached, so leaving the screen during the
        // export does not take it away from the worker thread.
        val activity = requireActivity()
        Thread(Runnable {
            val repo = DatabaseInjector.provideBleDeviceRepository()
            // Keeps rows with lastSeen >= timeStarted, while changeObserver requires strictly
            // greater, so a row seen exactly at timeStarted is exported but not listed.
            val filtered = repo.bleDeviceDao.getBleDevicesData(timeStarted).filter { it.lastSeen >= timeStarted }
            val results = filtered.map { p -> p.getData() }.toList()
            CSVWriter(activity, "ble_device.db").export(results, BleDeviceData.getColumnNames())
        }).start()
    }

    override fun onPause() {
        log_method(this, object : Any() {}.javaClass.name)
        // Dropping every queued callback cancels the pending stop timer, so stopScanner does not
        // run during the pause; the scanner stops itself, and onResume starts the scan again.
        handler.removeCallbacksAndMessages(null)
        super.onPause()
    }

    override fun onResume() {
        log_method(this, object : Any() {}.javaClass.name)

        // In demo mode the disabled message is not shown here, but startScanner still checks only
        // BluetoothInfo.isEnabled().
        if (!BluetoothInfo.isEnabled() && !DemoController.bluetoothDemoMode) {
            reportBluetoothDisabled()
        }
        super.onResume()
        if (scanning)
            startScanner()
    }

    override fun onItemClick(view: View, bleDevice: BleDeviceData) {
        val intent = Intent(activity, BleDeviceActivity::class.java)
        intent.putExtra("key", bleDevice)
        activity?.startActivity(intent)
    }

    private fun reportBluetoothDisabled() {
        listView.visibility = View.GONE
        listViewMessage.displayBluetoothDisabled()
    }

    private var bleDevicesScanner: BleDevicesScanner? = null
    /**
     * True from the start of a scan until stopScanner; a scan that a pause cuts short is started
     * again by onResume.
     */
    private var scanning = false

    private val handler = Handler()

    private fun startScanner() {
        log_method(this, object : Any() {}.javaClass.name)
        // Cancelling earlier callbacks first keeps an older stop timer from ending the new scan
        // early.
        handler.removeCallbacksAndMessages(null)
        bleDevicesScanner?.terminate()
        bleDevicesScanner?.let { lifecycle.removeObserver(it) }
        scanning = false
        adapter.clearList()
        listView.visibility = View.GONE

        if (!BluetoothInfo.isEnabled()) {
            reportBluetoothDisabled()
            return
        }

        timeStarted = System.currentTimeMillis()
        try {
            // viewLifecycleOwner throws IllegalStateException when there is no view, and in that
            // case no scan is started.
            bleDeviceViewModel?.getBleDevices(timeStarted)?.observe(viewLifecycleOwner, changeObserver)
        } catch (e: java.lang.IllegalStateException) {
            return
        }

        listViewMessage.displayScannerTimer(TIMEOUT)
        bleDevicesScanner = BleDevicesScanner()
        lifecycle.addObserver(bleDevicesScanner!!)
        // postAtFrontOfQueue runs the scanner ahead of any messages already waiting on the
        // handler.
        handler.postAtFrontOfQueue(bleDevicesScanner)
        scanning = true
        handler.postDelayed(object : Runnable {
            override fun run() {
                stopScanner()
            }
        }, TIMEOUT)
    }


    private fun stopScanner() {
        log_method(this, object : Any() {}.javaClass.name)
        bleDevicesScanner?.terminate()
        scanning = false
        // An empty adapter at timeout means no row passed the observer's lastSeen filter during
        // the scan.
        if (adapter.itemCount == 0) {
            listViewMessage.displayNoBluetoothDevices()
        } else {
            listView.visibility = View.VISIBLE
            listViewMessage.hide()
        }
    }

    private val changeObserver = object : Observer<List<BleDeviceData>?> {
        override fun onChanged(t: List<BleDeviceData>?) {
            if (t != null) {
                log_method(this@BleDevicesFragment, object : Any() {}.javaClass.name)
                // Sorted in BleDeviceData's natural order; with timeStarted 1000, rows with
                // lastSeen 900 and 1500 leave only 1500. An empty result leaves the list and
                // message as they were.
                val results = t.sorted().filter { (it.lastSeen > timeStarted) }
                if (results.isNotEmpty()) {
                    listViewMessage.hide()
                    listView.visibility = View.VISIBLE
                    adapter.updateList(ArrayList(results))
                }
            }
        }
    }
}

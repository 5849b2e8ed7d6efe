/*
 * Runs a timed Bluetooth device scan and lists the devices seen since it began. startScanner
 * clears the list and records timeStarted. It then subscribes changeObserver to the view model's
 * data for that start time, posts a BluetoothDevicesScanner and schedules stopScanner after
 * TIMEOUT. The observer filters and sorts rows into the adapter. stopScanner ends the scanner and
 * shows either the list or a no-devices warning, and onExport writes the same rows to CSV on a
 * background thread.
 */
package com.weldano.networkexplorer.bluetooth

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
import com.weldano.networkexplorer.ble.CSVWriter
import com.weldano.networkexplorer.dbase.DatabaseInjector
import com.weldano.networkexplorer.dbase.bluetooth.BlueDeviceData
import com.weldano.networkexplorer.dbase.bluetooth.BlueDeviceViewModel
import com.weldano.networkexplorer.utils.BluetoothInfo
import com.weldano.networkexplorer.utils.log_method
import com.weldano.networkexplorer.utils.getTimeStarted
import com.weldano.networkexplorer.utils.putTimeStarted

class BluetoothDevicesFragment : Fragment(), BluetoothListAdapter.OnItemClickListener, IScannerFragment {

    private var blueDevicesScanner : BluetoothDevicesScanner? = null
    /**
     * Epoch-millisecond start of the current scan, used as the cut-off for which stored devices
     * are listed and exported.
     */
    private var timeStarted = 0L
    /**
     * One handler carries both the scanner start and the timeout stop, so
     * removeCallbacksAndMessages(null) cancels both at once.
     */
    private val handler = Handler()
    private lateinit var listView: RecyclerView
    private lateinit var adapter: BluetoothListAdapter
    private lateinit var listViewMessage: ListViewMessage
    /**
     * Twenty seconds, used both for the on-screen timer and for the delayed stopScanner.
     */
    private val TIMEOUT : Long = 20*1000
    private var blueDeviceViewModel: BlueDeviceViewModel? = null
    /**
     * True from the start of a scan until stopScanner; a scan that a pause cuts short is started
     * again by onResume.
     */
    private var scanning = false

    /**
     * An update that leaves no matching rows changes nothing, so the timer message stays until
     * stopScanner decides between list and warning.
     */
    private val changeObserver = Observer<List<BlueDeviceData>> { blueDevices ->
        if (blueDevices != null) {
            log_method(this, object{}.javaClass.name)
            val list = blueDevices.sorted()
            val updatedList = mutableListOf<BlueDeviceData>()
            for (blueDevice in list) {
                // The cut-off is strict: with timeStarted 1000, a device last seen at 1000 is
                // dropped and one at 1001 is kept.
                if (blueDevice.lastSeen > timeStarted)
                    updatedList.add(blueDevice)
            }
            if (updatedList.isNotEmpty()) {
                listViewMessage.hide()
                listView.visibility = View.VISIBLE
                adapter.updateList(ArrayList(updatedList))
            }
        }
    }

    private val cancelListener = View.OnClickListener{
        stopScanner()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        log_method(this, object{}.javaClass.name)

        activity?.title = getString(R.string.bluetooth_devices)
        val rootView = inflater.inflate(R.layout.fragment_bluetooth_devices, container, false)

        listViewMessage = ListViewMessage()
        listViewMessage.init(rootView, cancelListener)


        listView = rootView.findViewById(R.id.listView)
        listView.layoutManager = LinearLayoutManager(context)
        listView.setHasFixedSize(true)
        adapter = BluetoothListAdapter(this)
        listView.adapter = adapter

        // activity!! throws if the fragment is not attached; the view model is created from the
        // host activity.
        blueDeviceViewModel = BlueDeviceViewModel.create(activity!!)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        log_method(this, object{}.javaClass.name)
        // Only a restored instance re-subscribes here, using the saved start time so the list is
        // rebuilt; otherwise nothing is observed until startScanner runs.
        if (savedInstanceState != null) {
            timeStarted = savedInstanceState.getTimeStarted()
            blueDeviceViewModel?.getBlueDevices(timeStarted)?.observe(viewLifecycleOwner, changeObserver)
        }
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        log_method(this, object{}.javaClass.name)
        super.onCreate(savedInstanceState)
        // The instance is kept across configuration changes, so the scanner reference and
        // timeStarted survive while the views are rebuilt in onCreateView.
        retainInstance = true
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        bundle.putTimeStarted(timeStarted)
    }

    override fun onRefresh() {
        log_method(this, object{}.javaClass.name)
        startScanner()
    }

    override fun onMenuSelected() {
        log_method(this, object{}.javaClass.name)
        startScanner()
    }

    override fun onPause() {
        log_method(this, object{}.javaClass.name)
        // Drops the pending scanner post and the timeout stop, so a scan paused midway gets no
        // automatic stopScanner call; the scanner stops itself, and onResume starts the scan again.
        handler.removeCallbacksAndMessages(null)
        super.onPause()
    }

    override fun onResume() {
        log_method(this, object{}.javaClass.name)
        // In demo mode the warning is skipped, as in startScanner.
        if (!BluetoothInfo.isEnabled() && !DemoController.bluetoothDemoMode)
            reportBluetoothDisabled()
        super.onResume()
        if (scanning)
            startScanner()

    }

    override fun onItemClick(view: View, blueDevice: BlueDeviceData) {
        log_method(this, object{}.javaClass.name)
        val activityIntent = Intent(activity, BluetoothDeviceActivity::class.java)
        activityIntent.putExtra("key", blueDevice)
        activity?.startActivity(activityIntent)
    }

    private fun reportBluetoothDisabled() {
        log_method(this, object{}.javaClass.name)
        listView.visibility = View.GONE
        listViewMessage.displayWarning(R.string.warning_bluedisabled, R.string.warning_msg_bluedisabled)
    }

    private fun startScanner() {
        log_method(this, object{}.javaClass.name)
        // The old timeout and scanner are cancelled first, so a delayed stopScanner from an
        // earlier scan cannot end this one early.
        handler.removeCallbacksAndMessages(null)
        blueDevicesScanner?.terminate()
        blueDevicesScanner?.let { lifecycle.removeObserver(it) }
        scanning = false
        adapter.clearList()

        listView.visibility = View.GONE
        // Demo mode lists its sample devices with the adapter off.
        if (!BluetoothInfo.isEnabled() && !DemoController.bluetoothDemoMode) {
            reportBluetoothDisabled()
            return
        }

        timeStarted = System.currentTimeMillis()
        try {
            // viewLifecycleOwner throws when no view exists; the method then returns with the list
            // hidden and no scanner started.
            blueDeviceViewModel?.getBlueDevices(timeStarted)?.observe(viewLifecycleOwner, changeObserver)
        } catch (exception: IllegalStateException) {
            // no view lifecycle owner yet
            return
        }

        listViewMessage.displayScannerTimer(TIMEOUT)

        blueDevicesScanner = BluetoothDevicesScanner()
        // The scanner receives the fragment's lifecycle events, and postAtFrontOfQueue runs it
        // ahead of any queued messages.
        lifecycle.addObserver(blueDevicesScanner!!)

        handler.postAtFrontOfQueue(blueDevicesScanner)
        scanning = true
        handler.postDelayed({ stopScanner() }, TIMEOUT)
    }

    private fun stopScanner() {
        blueDevicesScanner?.terminate()
        scanning = false

        // The outcome depends only on whether the observer delivered any rows, not on elapsed
        // time.
        if (adapter.itemCount==0)
            listViewMessage.displayWarning(R.string.warning_noblue, R.string.warning_msg_noblue)
        else {
            listView.visibility = View.VISIBLE
            listViewMessage.hide()
        }
    }

    override fun onExport() {
        // The database query runs off the main thread. It keeps rows with lastSeen at or after
        // timeStarted and writes each row's data field.
        // The activity is taken while the fragment is attached, so leaving the screen during the
        // export does not take it away from the worker thread.
        val activity = requireActivity()
        Thread {
            val dao = DatabaseInjector.provideBlueDeviceRepository().blueDeviceDao
            val data = dao.getBlueDevicesData(timeStarted)
                    .filter {
                        it.lastSeen >= timeStarted
                    }.map { it.getData() }
            CSVWriter(activity, "blue_device.db").export(data, BlueDeviceData.getColumnNames())
        }.start()
    }
}

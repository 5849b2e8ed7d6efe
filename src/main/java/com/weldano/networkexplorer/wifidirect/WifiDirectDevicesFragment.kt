/*
 * Runs a timed Wi-Fi Direct scan and lists the devices seen since that scan began. Tapping a
 * device opens its detail activity, and export writes the same time window to CSV. Refresh or menu
 * selection calls startScanner, which records timeStarted and subscribes changeObserver to the
 * view model's LiveData. It then hides the list, shows a countdown and posts the scanner, with
 * stopScanner due after TIMEOUT. timeStarted is shared by the observer filter, the export query
 * and the saved instance state.
 */
package com.weldano.networkexplorer.wifidirect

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
import com.weldano.networkexplorer.IScannerFragment
import com.weldano.networkexplorer.ListViewMessage
import com.weldano.networkexplorer.R
import com.weldano.networkexplorer.ble.CSVWriter
import com.weldano.networkexplorer.dbase.DatabaseInjector
import com.weldano.networkexplorer.dbase.wifidirect.WifiDirectDeviceData
import com.weldano.networkexplorer.dbase.wifidirect.WifiDirectDeviceViewModel
import com.weldano.networkexplorer.utils.getTimeStarted
import com.weldano.networkexplorer.utils.log_method
import com.weldano.networkexplorer.utils.putTimeStarted

class WifiDirectDevicesFragment : Fragment(),
        WifiDirectDevicesListAdapter.OnItemClickListener, IScannerFragment {

    private lateinit var listView: RecyclerView
    private lateinit var listViewMessage: ListViewMessage
    private lateinit var adapter: WifiDirectDevicesListAdapter
    private var timeStarted: Long = 0L
    private var wifiDirectDeviceViewModel: WifiDirectDeviceViewModel? = null
    private var wifiDirectDevicesScanner: WifiDirectDevicesScanner? = null
    private val handler = Handler()
    private val TIMEOUT: Long = 20000

    /**
     * Null or empty lists change nothing, so the previous rows stay. The list is sorted by
     * WifiDirectDeviceData's natural order. Only entries with lastSeen strictly after timeStarted
     * are kept: with timeStarted 1000, lastSeen 1000 is dropped and 1001 is kept. If nothing
     * survives, the adapter is not updated.
     */
    private val changeObserver = Observer<List<WifiDirectDeviceData>?> {

        if (it != null && it.isNotEmpty()) {
            log_method(this, object{}.javaClass.name)
            val sortedDevices = it.sorted()
            val filteredList = mutableListOf<WifiDirectDeviceData>()

            for(device in sortedDevices) {
                if (device.lastSeen > timeStarted) {
                    filteredList.add(device)
                }
            }

            if (filteredList.isNotEmpty()) {
                listViewMessage.hide()
                listView.visibility = View.VISIBLE
                adapter.updateList(ArrayList(filteredList))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        log_method(this, object{}.javaClass.name)
        activity?.title = getString(R.string.wifidirect_devices)
        val rootView = inflater.inflate(R.layout.fragment_wifidirect_devices, container, false)
        listViewMessage = ListViewMessage()
        listViewMessage.init(rootView, cancelListener)
        listView = rootView.findViewById(R.id.listView)
        listView.layoutManager = LinearLayoutManager(context)
        listView.setHasFixedSize(true)
        adapter = WifiDirectDevicesListAdapter(this)
        listView.adapter = adapter
        // activity!! throws if the fragment is not attached to an activity.
        wifiDirectDeviceViewModel = WifiDirectDeviceViewModel.create(activity!!)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // After a restore, the saved scan start is reused so the re-subscribed observer filters
        // against the same window as before.
        if (savedInstanceState != null) {
            this.timeStarted = savedInstanceState.getTimeStarted()
            wifiDirectDeviceViewModel?.getWifiDirectDevices(this.timeStarted)
                    ?.observe(viewLifecycleOwner, changeObserver)
        }
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        log_method(this, object{}.javaClass.name)
        super.onCreate(savedInstanceState)
        // With retainInstance set, the fragment's fields survive configuration changes instead of
        // being recreated.
        retainInstance = true
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        // Read back by getTimeStarted in onActivityCreated.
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

    override fun onItemClick(view: View, wifiDevice: WifiDirectDeviceData) {
        log_method(this, object{}.javaClass.name)
        val intent = Intent(activity, WifiDirectDeviceActivity::class.java)
        intent.putExtra("key", wifiDevice)
        activity?.startActivity(intent)
    }

    override fun onPause() {
        log_method(this, object{}.javaClass.name)
        // Clears every pending runnable on this handler, including the delayed stopScanner posted
        // by startScanner; the scanner stops itself, and onResume starts the scan again.
        handler.removeCallbacksAndMessages(null)
        super.onPause()
    }

    override fun onResume() {
        log_method(this, object{}.javaClass.name)
        super.onResume()
        if (scanning)
            startScanner()
    }

    /**
     * True from the start of a scan until stopScanner; a scan that a pause cuts short is started
     * again by onResume.
     */
    private var scanning = false

    private fun startScanner() {
        // Drops the previous scan's delayed stop, so an older timer cannot end this scan early, and
        // ends the previous scanner.
        handler.removeCallbacksAndMessages(null)
        wifiDirectDevicesScanner?.terminate()
        wifiDirectDevicesScanner?.let { lifecycle.removeObserver(it) }
        scanning = false
        timeStarted = System.currentTimeMillis()
        try {
            // viewLifecycleOwner throws IllegalStateException when the fragment has no view. In
            // that case the method returns before the list is cleared or a scanner is created.
            wifiDirectDeviceViewModel?.getWifiDirectDevices(timeStarted)
                    ?.observe(viewLifecycleOwner, changeObserver)
        } catch (ex: IllegalStateException) {
            return
        }
        listView.visibility = View.GONE
        adapter.clearList()
        listViewMessage.displayScannerTimer(TIMEOUT)
        wifiDirectDevicesScanner = WifiDirectDevicesScanner()
        // The scanner is registered on the fragment lifecycle and posted at the front of the
        // queue, so it runs before any other queued messages. stopScanner follows 20000 ms later.
        lifecycle.addObserver(wifiDirectDevicesScanner!!)
        handler.postAtFrontOfQueue(wifiDirectDevicesScanner)
        scanning = true
        handler.postDelayed({stopScanner()}, TIMEOUT)
    }

    private fun stopScanner() {
        wifiDirectDevicesScanner?.terminate()
        scanning = false
        // An item count of 0 means the observer delivered no device newer than timeStarted. The
        // warning replaces the timer and the list stays hidden.
        if (adapter.itemCount == 0) {
            listViewMessage.displayWarning(R.string.warning_nowifidirect,
                    R.string.warning_msg_nowifidirect)
            return
        }
        listView.visibility = View.VISIBLE
        listViewMessage.hide()
    }

    override fun onExport() {
        // The DAO query and the CSV write run on a new thread rather than on the caller's thread.
        // The filter here uses >=, so a device with lastSeen equal to timeStarted is exported but
        // never shown by changeObserver. Each row is mapped to its data field before writing.
        // The activity is taken while the fragment is attached, so leaving the screen during the
        // export does not take it away from the worker thread.
        val activity = requireActivity()
        val thread = Thread {
            val repository = DatabaseInjector.provideWifiDirectDeviceRepository()
            val list = repository.wifiDirectDeviceDao
                    .getWifiDirectDevicesData(timeStarted)
                    .filter { it.lastSeen >= timeStarted }
                    .map { it.getData() }
            CSVWriter(activity, "wifidirect_device.db")
                    .export(list, WifiDirectDeviceData.getColumnNames())
        }
        thread.start()
    }

    /**
     * Listen for cancel button
     */
    private val cancelListener = View.OnClickListener {
        // Ends the scan at once. The delayed stop is still posted, so stopScanner runs again when
        // TIMEOUT elapses.
        stopScanner()
    }
}

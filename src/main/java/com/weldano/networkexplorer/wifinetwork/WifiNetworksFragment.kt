/*
 * Runs timed Wi-Fi scans and lists the networks found in a RecyclerView, opening
 * WifiNetworkActivity when one is tapped. Refresh and menu selection call startScanner, which
 * records timeStarted, subscribes changeObserver to the view model's list for that time, posts a
 * WifiNetworksScanner on the handler and schedules stopScanner after TIMEOUT. The cancel button
 * ends a run early through the same stopScanner. The shared timeStarted filters both the displayed
 * rows and the CSV export, and it is saved in the instance state so a restored view re-subscribes
 * to the same run.
 */
package com.weldano.networkexplorer.wifinetwork

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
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
import com.weldano.networkexplorer.dbase.wifinetwork.WifiNetworkData
import com.weldano.networkexplorer.dbase.wifinetwork.WifiNetworkViewModel
import com.weldano.networkexplorer.utils.getTimeStarted
import com.weldano.networkexplorer.utils.log_method
import com.weldano.networkexplorer.utils.putTimeStarted

class WifiNetworksFragment : Fragment(),
    WifiNetworksListAdapter.OnItemClickListener, IScannerFragment {

    private var wifiNetworkViewModel: WifiNetworkViewModel? = null
    private var wifiNetworksScanner: WifiNetworksScanner? = null

    /**
     * Start of the current run in epoch milliseconds; it stays 0 until the first scan.
     */
    private var timeStarted : Long = 0 //for selecting database records only

    private lateinit var listViewMessage: ListViewMessage

    private lateinit var listView : RecyclerView
    private lateinit var adapter: WifiNetworksListAdapter

    /**
     * The scanner and the timed stop are both posted here, so removeCallbacksAndMessages(null)
     * cancels them together.
     */
    private val handler = Handler()
    /**
     * 20000 ms, or 20 seconds, used for both the on-screen countdown and the delayed stopScanner.
     */
    private val TIMEOUT = 20000L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        log_method(this, object{}.javaClass.name)
        activity?.title = getString(R.string.wifi_networks)
        val view = inflater.inflate(R.layout.fragment_wifi_networks, container, false)
        listViewMessage = ListViewMessage()
        listViewMessage.init(view, cancelListener)
        listView = view.findViewById(R.id.listView)
        listView.layoutManager =
            LinearLayoutManager(context)
        listView.setHasFixedSize(true)
        adapter =
            WifiNetworksListAdapter(
                this
            )
        listView.adapter = adapter
        // Needs an attached activity; onActivityCreated and startScanner read this field
        // afterwards.
        wifiNetworkViewModel = WifiNetworkViewModel.create(activity!!)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        log_method(this, object{}.javaClass.name)
        // Only a restored fragment subscribes here, using the saved start time; a fresh one waits
        // for startScanner.
        savedInstanceState?.apply {
            timeStarted = getTimeStarted()
            wifiNetworkViewModel?.getWifiNetworks(timeStarted)?.observe(viewLifecycleOwner,
                changeObserver
            )
        }
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        log_method(this, object{}.javaClass.name)
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes, so timeStarted and the scanner
        // reference survive while onCreateView rebuilds the views.
        retainInstance = true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putTimeStarted(timeStarted)
    }

    /**
     * implementing the IScannerFragment interface
     */
    override fun onRefresh() {
        startScanner()
    }

    override fun onMenuSelected() {
        startScanner()
    }

    override fun onPause() {
        log_method(this, object{}.javaClass.name)
        // This also drops the pending stopScanner, so the timeout does not fire while paused; the
        // scanner stops itself, and onResume starts the scan again.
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

    /**
     * reacting to item selection
     */
    override fun onItemClick(view: View, wifiNetwork: WifiNetworkData) {
        log_method(this, object{}.javaClass.name)
        val intent = Intent(activity, WifiNetworkActivity::class.java).apply {
            // The selected record is passed as an extra named "key".
            putExtra("key", wifiNetwork)
        }
        activity?.startActivity(intent)
    }

    /**
     * internal operations
     */
    private val changeObserver = Observer<List<WifiNetworkData?>> { wifiNetworkResult ->
        wifiNetworkResult?.let { wifiNetworks->
            if (wifiNetworks.isNotEmpty()) {
                log_method(this, object{}.javaClass.name)
                // Keeps only networks seen after the run started; with timeStarted 1000, a row
                // with lastSeen 1000 is dropped and one with 1500 is kept.
                val filteredWifiNetworks = wifiNetworks.filter { it?.lastSeen!! > timeStarted  }
                // An empty result leaves the countdown showing until stopScanner decides what to
                // display.
                if (filteredWifiNetworks.isNotEmpty()) {
                    listViewMessage.hide()
                    listView.visibility = VISIBLE
                    adapter.updateList(ArrayList(filteredWifiNetworks.filterNotNull()))
                }
            }
        }
    }

    private fun startScanner() {
        log_method(this, object{}.javaClass.name)
        // Clears the previous run's delayed stop so it cannot end this new run early.
        handler.removeCallbacksAndMessages(null)
        wifiNetworksScanner?.terminate()
        wifiNetworksScanner?.let { lifecycle.removeObserver(it) }
        scanning = false

        // Set before subscribing so the query and the filter use the new start time.
        timeStarted = System.currentTimeMillis()
        try {
            wifiNetworkViewModel?.getWifiNetworks(timeStarted)?.observe(viewLifecycleOwner,
                changeObserver
            )
        } catch (e: IllegalStateException) {
            return
        }

        adapter.clearList()
        listView.visibility = GONE
        listViewMessage.displayScannerTimer(TIMEOUT)
        wifiNetworksScanner = WifiNetworksScanner()
        // Registered with the fragment lifecycle, then run ahead of any other queued messages.
        lifecycle.addObserver(wifiNetworksScanner!!)
        handler.postAtFrontOfQueue(wifiNetworksScanner)
        scanning = true
        handler.postDelayed({
            stopScanner()
        }, TIMEOUT)
    }

    private fun stopScanner() {
        log_method(this, object{}.javaClass.name)
        wifiNetworksScanner?.terminate()
        scanning = false
        // Zero items means no row passed the filter during this run, so the no-Wi-Fi warning is
        // shown.
        if (adapter.itemCount == 0) {
            listViewMessage.displayWarning(R.string.warning_nowifi, R.string.warning_msg_nowifi)
        } else {
            listView.visibility = VISIBLE
            listViewMessage.hide()
        }
    }

    private val cancelListener = View.OnClickListener {
        stopScanner()
    }

    override fun onExport() {
        // The DAO is queried directly, so the export runs on its own thread.
        // The activity is taken while the fragment is attached, so leaving the screen during the
        // export does not take it away from the worker thread.
        val activity = requireActivity()
        Thread {
            val wifiNetworks = DatabaseInjector.provideWifiNetworkRepository()
                .wifiNetworkDao.getWifiNetworksData(timeStarted)
            // Uses >= where the list uses >, so a row seen exactly at timeStarted is exported but
            // never listed.
            wifiNetworks.filter { it.lastSeen >= timeStarted
            }.map { it.getData() }.toList().apply {
                CSVWriter(activity,"wifi_network.db").export(this, WifiNetworkData.getColumnNames())
            }
        }.start()
    }
}

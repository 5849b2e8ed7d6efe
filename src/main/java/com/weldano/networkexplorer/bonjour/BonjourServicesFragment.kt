/*
 * Lists Bonjour services for a Wi-Fi network picked in a spinner. The spinner holds the connected
 * SSID plus the distinct SSIDs stored in the database; these are read on a worker thread and
 * applied on the UI thread through a Handler. Picking the connected network starts a live scan:
 * the view model's data is observed, only entries seen since the scan began are shown, and a
 * timeout stops the scan. Picking any other network shows its stored services instead.
 * selectedSSID, position and timeStarted are shared by all these paths, survive state restore, and
 * also drive the CSV export.
 */
package com.weldano.networkexplorer.bonjour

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
import com.weldano.networkexplorer.R
import com.weldano.networkexplorer.ble.CSVWriter
import com.weldano.networkexplorer.dbase.DatabaseInjector
import com.weldano.networkexplorer.dbase.bonjour.BonjourServiceData
import com.weldano.networkexplorer.dbase.bonjour.BonjourServiceViewModel
import com.weldano.networkexplorer.netutils.WifiNetworkInfo
import com.weldano.networkexplorer.utils.getPosition
import com.weldano.networkexplorer.utils.getSSID
import com.weldano.networkexplorer.utils.getTimeStarted
import com.weldano.networkexplorer.utils.log_method
import com.weldano.networkexplorer.utils.putPosition
import com.weldano.networkexplorer.utils.putSSID
import com.weldano.networkexplorer.utils.putTimeStarted
import com.weldano.networkexplorer.wifidevice.NetworkListSpinner

class BonjourServicesFragment : Fragment(), BonjourServicesListAdapter.OnItemClickListener,
    AdapterView.OnItemSelectedListener, IScannerFragment {
    private lateinit var listView: RecyclerView
    private lateinit var adapter: BonjourServicesListAdapter
    private lateinit var mContext: Context
    private lateinit var spinner: Spinner
    private lateinit var listViewMessage: ListViewMessage
    private lateinit var progressBar: ProgressBar
    private var bonjourServicesViewModel: BonjourServiceViewModel? = null
    private val handler = Handler()
    /**
     * Twenty seconds (20,000 ms), used both for the on-screen scanner timer and for the delayed
     * stopScanner call.
     */
    private val TIMEOUT: Long = 1000L * 20L
    private var ssids = ArrayList<String>()
    private var selectedSSID: String = ""
    /**
     * Start of the current live scan in epoch milliseconds; entries whose lastSeen is earlier are
     * hidden by the observer, showNetwork and onExport. At its initial 0 nothing is filtered out.
     */
    private var timeStarted: Long = 0L
    private var bonjourServiceScanner: BonjourServiceScanner? = null
    /**
     * True from the start of a live scan until stopScanner; a scan that a pause cuts short is
     * started again by onResume.
     */
    private var scanning = false
    private var position: Int = 0
    private val TAG = "BONJOUR"


    /**
     * Sorts by the natural order of BonjourServiceData and keeps entries seen since timeStarted.
     * An empty result leaves the displayed list unchanged rather than clearing it.
     */
    private val changeObserver = Observer<List<BonjourServiceData?>> { list ->
        if (list != null && list.isNotEmpty()) {
            val filtered = list.filterNotNull().sorted().filter { data: BonjourServiceData? ->
                data!!.lastSeen >= timeStarted
            }
            if (filtered.isNotEmpty()) updateListView(ArrayList(filtered))
        }
    }

    private val cancelListener = View.OnClickListener {
        stopScanner()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        log_method(object {}.javaClass.name)
        activity?.title = getString(R.string.bonjour_services)
        val rootView = inflater.inflate(R.layout.fragment_bonjour_services, container, false)
        listViewMessage = ListViewMessage()
        listViewMessage.init(rootView, cancelListener)
        listView = rootView.findViewById(R.id.listView)
        listView.layoutManager = LinearLayoutManager(context)
        listView.setHasFixedSize(true)
        adapter = BonjourServicesListAdapter(this)
        listView.adapter = adapter
        progressBar = rootView.findViewById(R.id.progressBar2)
        spinner = rootView.findViewById(R.id.spinner2)
        bonjourServicesViewModel = BonjourServiceViewModel.create(activity!!)
        return rootView
    }

    override fun onActivityCreated(bundle: Bundle?) {
        // On restore the saved values come back first, so showNetwork reads the right SSID. The
        // spinner's later setSelection then maps to the same SSID and onItemSelected returns early
        // without rescanning.
        if (bundle == null) {
            /* new instance of fragment */
            initNetworkSpinner()
        } else {
            /* fragment state restored by android */
            selectedSSID = bundle.getSSID()
            position = bundle.getPosition()
            timeStarted = bundle.getTimeStarted()
            initNetworkSpinner()
            showNetwork()
        }
        super.onActivityCreated(bundle)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        bundle.putSSID(selectedSSID)
        bundle.putPosition(position)
        bundle.putTimeStarted(timeStarted)
    }

    private fun initNetworkSpinner() {
        var dbssids = listOf<String>()
        // Builds the spinner list with the connected SSID first, followed by stored SSIDs not
        // equal to it. For example, connected "Home" with stored ["Home","Office"] gives
        // ["Home","Office"]. position restores the earlier choice.
        val updaterProcess: Runnable = Runnable {
            ssids.clear()
            val net = WifiNetworkInfo()
            if (net.connected != false) {
                ssids.add(net.ssid)
            }
            dbssids.forEach {
                if (net.ssid != it) ssids.add(it)
            }
            // No connected network and no stored SSIDs leaves nothing to select, so the Wi-Fi
            // warning replaces the list.
            if (ssids.isEmpty()) warnWifiNotConnected()

            spinner.adapter = NetworkListSpinner(mContext, ssids, net)
            spinner.onItemSelectedListener = this
            spinner.setSelection(position)
        }
        // Load the stored SSIDs on a background thread, then update the spinner on the UI thread.
        Thread {
            val dbRepository = DatabaseInjector.provideBonjourServiceRepository()
            dbssids = dbRepository.getDistinctSSIDs()
            // The spinner widget may only be touched on the UI thread, so the runnable is posted
            // to the fragment's handler and placed ahead of other pending messages.
            this.handler.postAtFrontOfQueue(updaterProcess)
        }.start()
    }

    /**
     * selectedSSID is updated with the new ssid on the spinner widget
     * if the selection changed, startScanner either scans the current network
     * or shows the stored services of the selected one
     * selected SSID is used in all future actions
     */

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
        try {
            // pos indexes ssids, the same list handed to the spinner adapter, so both stay
            // aligned.
            this.position = pos
            // Reselecting the current SSID, as happens after restore or spinner re-initialisation,
            // must not restart a scan that is already running.
            if (selectedSSID == ssids[pos]) {
                return
            }
            selectedSSID = ssids[pos]
            startScanner()
        } catch (e: Exception) {
            //NOP and ignore exceptions
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    /***
     *  if a new network is found and its not currently in the dropdown list, re-intialise
     */
    fun onWifiStateChanged(ssid: String) {
        // An empty SSID, or one already in the list, leaves the spinner untouched.
        if (networkIsNew(ssid)) initNetworkSpinner()
    }

    override fun onRefresh() {
        startScanner()
    }

    private fun updateListView(bonjourServices: ArrayList<BonjourServiceData?>) {
        listViewMessage.hide()
        listView.visibility = View.VISIBLE
        // The layout manager state is saved and restored around the update so a refresh does not
        // jump the scroll position back to the top.
        val listState = listView.layoutManager?.onSaveInstanceState()
        adapter.updateList(ArrayList(bonjourServices.filterNotNull()))
        listView.layoutManager?.onRestoreInstanceState(listState)
    }

    override fun onItemClick(view: View, bonjourService: BonjourServiceData) {
        log_method(object {}.javaClass.name)
        val intent = Intent(activity, BonjourServiceActivity::class.java)
        // BonjourServiceActivity receives the service as a Parcelable under the extra "key".
        intent.putExtra("key", bonjourService)
        activity?.startActivity(intent)
    }

    private fun networkIsNew(newSSID: String): Boolean {
        log_method(object {}.javaClass.name)
        if (newSSID.isEmpty()) return false

        for (ssid in ssids) {
            if (ssid == newSSID) return false
        }
        return true
    }

    override fun onPause() {
        log_method(object {}.javaClass.name)
        // Drops the pending timeout stop and any queued spinner update. showNetwork posts through
        // its own handler, so its update is not removed here. The scanner stops itself on pause,
        // and onResume starts the scan again.
        handler.removeCallbacksAndMessages(null)
        super.onPause()
    }

    override fun onResume() {
        log_method(object {}.javaClass.name)
        super.onResume()
        if (scanning)
            startScanner()
    }

    private fun showNoServices() {
        listViewMessage.displayWarning(R.string.warning_nobonjourservices, R.string.warning_msg_nobonjourservices)
    }

    private fun warnWifiNotConnected() {
        listViewMessage.displayWarning(R.string.warning_wifinotconn, R.string.warning_msg_wifinotconn)
        listView.visibility = View.GONE
    }

    /**
     * retrieve the stored bonjour services of the selected ssid from the Room database
     * and show them sorted
     * if there are none, a warning is shown
     */
    private fun showNetwork() {
        log_method(object {}.javaClass.name)
        // Created on the calling UI thread, so updaterProcess runs there after the worker thread
        // finishes.
        val mhandler = Handler()
        val bonjourServices = ArrayList<BonjourServiceData?>()

        val updaterProcess = Runnable {
            // An empty result shows the no-services warning instead of an empty list.
            if (bonjourServices.isEmpty()) showNoServices()
            else updateListView(bonjourServices)
        }

        Thread {
            val dbRepository = DatabaseInjector.provideBonjourServiceRepository()
            // get the full list of bonjourservices
            val storedServices = dbRepository.getBonjourServices(selectedSSID).sorted()
            val currentnet = WifiNetworkInfo()

            // For the connected network only entries from the current scan count; a network that
            // is not connected shows everything stored for it.
            val sameNetwork = (currentnet.ssid == selectedSSID) // check if current network and desired network is the same

            //on the current network add only if the data is not older than the current scan operation
            storedServices.forEach { bsd ->
                if (sameNetwork) {
                    if (bsd.lastSeen >= timeStarted) bonjourServices.add(bsd)
                } else bonjourServices.add(bsd)
            }
            mhandler.postAtFrontOfQueue(updaterProcess)

        }.start()
    }

    /***
     *  Called on refresh or when a network is selected in the spinner
     *  if current network and selected is the same then restart the process
     */
    private fun startScanner() {
        // The previous timeout and scanner are cancelled first, so an old timer cannot stop the
        // new scan early.
        handler.removeCallbacksAndMessages(null)
        bonjourServiceScanner?.stop()
        bonjourServiceScanner?.let { lifecycle.removeObserver(it) }
        scanning = false
        val currentnet = WifiNetworkInfo()
        if (currentnet.connected) {
            if (currentnet.ssid == selectedSSID) {
                timeStarted = System.currentTimeMillis()
                try {
                    // viewLifecycleOwner throws IllegalStateException when the fragment has no
                    // view. In that case the method returns before clearing the list or starting a
                    // scanner.
                    bonjourServicesViewModel?.getServices(selectedSSID)?.observe(viewLifecycleOwner, changeObserver)
                } catch (e: IllegalStateException) {
                    return
                }
                // The list stays cleared and hidden until the observer delivers entries with
                // lastSeen at or after the new timeStarted.
                adapter.clearList()
                listView.visibility = View.GONE
                listViewMessage.displayScannerTimer(TIMEOUT)

                bonjourServiceScanner = BonjourServiceScanner()
                // Registering the scanner as a lifecycle observer lets it follow the fragment's
                // lifecycle events.
                lifecycle.addObserver(bonjourServiceScanner!!)
                bonjourServiceScanner?.start()
                scanning = true

                handler.postDelayed({ stopScanner() }, TIMEOUT)
                return
            }
        }
        // Reached when Wi-Fi is not connected or a different SSID is selected; stored data is
        // shown instead of scanning.
        showNetwork()
    }

    private fun stopScanner() {
        bonjourServiceScanner?.stop()
        scanning = false
        // When a scan ends by timeout or cancel, an adapter still empty means nothing was found,
        // so the warning is shown.
        if (adapter.itemCount == 0) {
            showNoServices()
        } else {
            listView.visibility = View.VISIBLE
            listViewMessage.hide()
        }
    }

    override fun onMenuSelected() {}

    override fun onExport() {
        // The activity is taken while the fragment is attached, so leaving the screen during the
        // export does not take it away from the worker thread.
        val activity = requireActivity()
        Thread {
            val dao = DatabaseInjector.provideBonjourServiceRepository().bonjourServiceDao
            // Runs on a worker thread and applies the same rule as showNetwork: on the connected
            // network only entries from the latest scan window are written to bonjour_service.db
            // as CSV, and every stored entry of another network.
            val sameNetwork = WifiNetworkInfo().ssid == selectedSSID
            val dbBonjourService = dao.getBonjourServices(selectedSSID).filter { data: BonjourServiceData ->
                !sameNetwork || data.lastSeen >= timeStarted
            }

            val lines = dbBonjourService.map { data -> data.getData() }
            CSVWriter(activity, "bonjour_service.db").export(lines, BonjourServiceData.getColumnNames())
        }.start()
    }
}

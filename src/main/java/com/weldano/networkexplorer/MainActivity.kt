/*
 * Hosts the app's screens in one drawer-driven activity that shows one fragment at a time in the
 * container and keeps the toolbar's refresh and overflow actions in step with it. On first launch
 * a licence dialog must be accepted before any screen opens, and every scanning screen is gated on
 * coarse location permission. The answers from the licence dialog, the location dialog and the
 * permission request come back through the listener callbacks, and a granted location request
 * opens the WiFi networks screen. Bluetooth and WiFi broadcast receivers, registered only while
 * resumed, forward state changes to whichever fragment is visible. One main-thread handler carries
 * every delayed step, and onPause cancels all of them.
 */
package com.weldano.networkexplorer

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.pm.PackageInfoCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment

import com.weldano.networkexplorer.ble.BleDevicesFragment
import com.weldano.networkexplorer.bluetooth.BluetoothDevicesFragment
import com.weldano.networkexplorer.bonjour.BonjourServicesFragment
import com.weldano.networkexplorer.netutils.WifiNetworkInfo
import com.weldano.networkexplorer.ui.AboutFragment
import com.weldano.networkexplorer.ui.HelpFragment
import com.weldano.networkexplorer.ui.PrivacyPolicyFragment
import com.weldano.networkexplorer.ui.TermsFragment
import com.weldano.networkexplorer.uiutils.EulaDialog
import com.weldano.networkexplorer.uiutils.EulaDialogListener
import com.weldano.networkexplorer.uiutils.LocationDialog
import com.weldano.networkexplorer.uiutils.LocationDialogListener
import com.weldano.networkexplorer.utils.log
import com.weldano.networkexplorer.utils.log_exc
import com.weldano.networkexplorer.utils.log_method
import com.weldano.networkexplorer.wifidevice.WifiDevicesFragment
import com.weldano.networkexplorer.wifidirect.WifiDirectDevicesFragment
import com.weldano.networkexplorer.wifinetwork.WifiNetworksFragment
import com.google.android.material.navigation.NavigationView

import java.util.ArrayList

class MainActivity : AppCompatActivity(),
    NavigationView.OnNavigationItemSelectedListener,
    SharedPreferences.OnSharedPreferenceChangeListener,
    EulaDialogListener,
    LocationDialogListener
{
    // Null until onCreateOptionsMenu runs, so enableRefresh and disableRefresh change only the
    // flag, not the toolbar item, before then.
    private var menu: Menu? = null
    private lateinit var navigationView: NavigationView
    private lateinit var packageInfo: PackageInfo
    private var versionCode : Long = 0
    // While true, onRefresh ignores taps. It is set by disableRefresh and cleared by enableRefresh
    // and onResume.
    private var refreshDisabled = false

    // preferences
    private val eulaKey = "pref_eula_v2"
    // The true default is always overwritten by loadPreferences in onCreate, which reads false
    // when the key has never been stored.
    private var licenseAccepted: Boolean = true

    private val bluetoothStateReceiver = BluetoothStateReceiver()
    private val wifiStateReceiver = WifiStateReceiver()

    // Preferences are read before super.onCreate so that the licence decision is known before the
    // layout and the first fragment are set up.
    override fun onCreate(savedInstanceState: Bundle?) {
        log_method(this, object{}.javaClass.name)

        // Replaces the default uncaught-exception handler for every thread in the process, not
        // just this activity.
        Thread.setDefaultUncaughtExceptionHandler(ExceptionHandler())

        packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
        versionCode = PackageInfoCompat.getLongVersionCode(packageInfo)

        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        loadPreferences(prefs)

        if (!licenseAccepted) {
            // Portrait is locked while the licence dialog is up; eulaDialogListener restores
            // sensor orientation on acceptance.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            val eulaDialog = EulaDialog(this)
            eulaDialog.showLicense(this)
        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        val drawer: DrawerLayout = findViewById(R.id.drawer_layout)
        val toggle = ActionBarDrawerToggle(
            this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawer.addDrawerListener(toggle)
        toggle.syncState()

        navigationView = findViewById(R.id.nav_view)
        navigationView.setNavigationItemSelectedListener(this)

        // With a saved state the fragment manager restores the previous fragment itself, so the
        // default screen is opened only on a fresh start. Without an accepted licence it waits for
        // eulaDialogListener.
        if (savedInstanceState == null && licenseAccepted) {
            val menuItem = navigationView.menu.findItem(R.id.wifi_networks)
            onNavigationItemSelected(menuItem)
        }

        log(this,"onCreate finishing")
    }

    private fun createFragment(itemId: Int): Fragment {
        return when (itemId) {
            R.id.about -> AboutFragment()
            R.id.ble_devices -> BleDevicesFragment()
            R.id.bluetooth_devices -> BluetoothDevicesFragment()
            R.id.bonjour_services -> BonjourServicesFragment()
            R.id.help -> HelpFragment()
            R.id.privacy -> PrivacyPolicyFragment()
            R.id.terms -> TermsFragment()
            R.id.wifi_networks -> WifiNetworksFragment()
            R.id.wifi_devices -> WifiDevicesFragment()
            R.id.wifi_direct_devices -> WifiDirectDevicesFragment()
            else -> AboutFragment()
        }
    }

    // Every selection re-enables refresh first, so a debounce left from the previous screen never
    // carries over. Returns true even when the permission check stops navigation.
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        enableRefresh()
        try {
            val itemId: Int = item.itemId
            when (itemId) {
                R.id.wifi_networks,
                R.id.wifi_devices,
                R.id.wifi_direct_devices,
                R.id.bonjour_services,
                R.id.bluetooth_devices,
                R.id.ble_devices -> {
                    // checkLocationPermissions has already shown the location dialog here.
                    // Navigation stops, and a later grant opens the WiFi networks screen rather
                    // than the item tapped.
                    if(!checkLocationPermissions())
                        return true
                }
            }

            val fragment: Fragment = createFragment(itemId)
            val tag = MenuInfo.getFragmentTag(itemId)
            // commit is asynchronous and throws IllegalStateException once the activity state has
            // been saved; that case is caught and logged below.
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment, tag)
                .commit()
            val drawer: DrawerLayout = findViewById(R.id.drawer_layout)
            drawer.closeDrawer(GravityCompat.START)
            if(fragment is IScannerFragment)
                // The 200 ms delay lets the asynchronous commit attach the fragment before it is
                // told to start. onPause cancels this callback if the activity leaves first.
                handler.postDelayed({ fragment.onMenuSelected() }, 200)
        }
        catch(e:IllegalStateException) {
            log_exc(this, "onNavigationItemSelected", e)
        }
        return true
    }

    // Returns the first visible fragment in the manager's list, or null when none is shown yet,
    // for example just after launch or while the licence dialog is pending.
    private fun getVisibleFragment(): Fragment? {
        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            if (fragment != null && fragment.isVisible)
                return fragment
        }
        return null
    }

    private fun loadPreferences(prefs: SharedPreferences) {
        licenseAccepted = prefs.getBoolean(eulaKey, false)
    }

    // On acceptance, only the location check runs here. If permission is already granted no screen
    // opens, and a later refresh with no visible fragment opens WiFi networks. Declining closes
    // the activity.
    override fun eulaDialogListener(accepted: Boolean) {
        log_method(this, object{}.javaClass.name)

        if (accepted) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
            val sPrefs = PreferenceManager.getDefaultSharedPreferences(this)
            sPrefs.edit().putBoolean(eulaKey, true).apply()
            licenseAccepted = true
            checkLocationPermissions()
        } else {
            this.finish()
        }
    }

    private inner class BluetoothStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if(intent != null) {
                if(BluetoothAdapter.ACTION_STATE_CHANGED == intent.action) {
                    // The -1 fallback for a missing extra never equals STATE_ON, so such intents
                    // are ignored. Only the transition to on triggers a refresh.
                    val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)
                    if(BluetoothAdapter.STATE_ON == state) {
                        onBluetoothEnabled()
                    }
                }
            }
        }
    }

    private inner class WifiStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if(intent != null) {
                // This action fires on both connect and disconnect; onWifiStateChanged drops the
                // disconnected case.
                if(WifiManager.NETWORK_STATE_CHANGED_ACTION == intent.action) {
                    onWifiStateChanged()
                }
            }
        }
    }

    override fun onResume() {
        log_method(this, object{}.javaClass.name)
        // onPause removed any pending enableRefresh, so refresh is enabled here or it would stay
        // blocked after returning.
        enableRefresh()
        // Registration here pairs with unregistration in onPause. Unregistering a receiver that
        // was never registered throws, so the two must stay balanced.
        registerReceiver(bluetoothStateReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
        registerReceiver(wifiStateReceiver, IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION))
        super.onResume()
    }

    override fun onPause() {
        log_method(this, object{}.javaClass.name)
        // Cancels every pending delayed step: the fragment's onMenuSelected and the debounce's
        // enableRefresh.
        handler.removeCallbacksAndMessages(null)
        unregisterReceiver(bluetoothStateReceiver)
        unregisterReceiver(wifiStateReceiver)
        super.onPause()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        log_method(this, object{}.javaClass.name)
        this.menu = menu
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    private fun dialogBox() {
        val alertDialogBuilder = androidx.appcompat.app.AlertDialog.Builder(this)
        alertDialogBuilder.setMessage("Please upgrade to Network Explorer Pro to access this feature.")
        alertDialogBuilder.setPositiveButton("Ok") { _, _ -> }
        val alertDialog = alertDialogBuilder.create()
        alertDialog.show()
    }

    // Shows only the upgrade message, both from the overflow Export item and after a storage
    // permission grant.
    fun onExport() {
        dialogBox()
    }

    fun onOverflow() {
        // The popup is anchored to the overflow action's view, which exists only after the options
        // menu has been inflated.
        val overflow: View = findViewById(R.id.action_overflow)
        val popup = PopupMenu(this, overflow)
        popup.inflate(R.menu.overflow_menu)
        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem?): Boolean {
                val id = item!!.itemId;
                if(id == R.id.export)
                    onExport()
                return true
            }
        })
        popup.show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        log_method(this, object{}.javaClass.name)
        if(item.itemId == R.id.action_refresh) {
            onRefresh()
        }

        if(item.itemId == R.id.action_overflow) {
            onOverflow()
        }

        // Refresh and overflow are handled above but still fall through, so the superclass result
        // is what is returned.
        return super.onOptionsItemSelected(item)
    }

    // Debounces refresh taps. For example, a tap at 0 s disables refresh, a tap at 1 s is ignored,
    // and the posted enableRefresh re-enables it at 2.5 s. Pending callbacks are cleared first so
    // that only the newest re-enable is queued. A visible fragment that is not a scanner, such as
    // About, gets nothing, but the debounce still applies.
    private fun onRefresh(): Unit {
        log_method(this, object{}.javaClass.name)
        if(refreshDisabled) {
            log(this,"refresh disabled...exiting")
            return
        }
        handler.removeCallbacksAndMessages(null)
        disableRefresh()
        val fragment = getVisibleFragment()
        if(fragment is IScannerFragment) {
            fragment.onRefresh()
            return
        }

        // no fragment shown yet: WiFi Networks is the default
        if(fragment == null) {
            val menuItem = navigationView.menu.findItem(R.id.wifi_networks)
            onNavigationItemSelected(menuItem)
        }
    }

    private fun enableRefresh() {
        refreshDisabled = false
        val refresh = menu?.findItem(R.id.action_refresh)
        if(refresh != null) {
            refresh.isEnabled = true
            refresh.setIcon(R.drawable.ic_action_reload)
        }
    }

    private fun disableRefresh() {
        refreshDisabled = true
        val refresh = menu?.findItem(R.id.action_refresh)
        if(refresh != null) {
            refresh.isEnabled = false
            refresh.setIcon(R.drawable.ic_action_av_stop);
        }
        // Posted on the same handler that onRefresh and onPause clear, so a re-enable never
        // outlives a newer refresh or a pause.
        handler.postDelayed( {enableRefresh()}, REFRESH_DEBOUNCE_DELAY)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        log_method(this, object{}.javaClass.name)
        loadPreferences(sharedPreferences)
    }

    override fun onBackPressed() {
        log_method(this, object{}.javaClass.name)
        finish()
    }

    // Only coarse location is requested; a declined dialog leaves the permission ungranted and
    // does nothing more.
    override fun locationDialogListener(accepted: Boolean) {
        log_method(this, object{}.javaClass.name)

        if(accepted) {
            val permissions = ArrayList<String>()
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            ActivityCompat.requestPermissions(this, permissions.toTypedArray(), REQUEST_CODE_ASK_LOCATION_PERMISSIONS);
        }
    }

    // Showing the dialog is a side effect of a failed check, so callers must stop whatever they
    // were doing when this returns false.
    private fun checkLocationPermissions(): Boolean {
        log_method(this, object{}.javaClass.name)
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            val locationDialog = LocationDialog(this)
            locationDialog.show(this)
            return false
        }
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        log_method(this, object{}.javaClass.name)
        when(requestCode) {
            REQUEST_CODE_ASK_STORAGE_PERMISSIONS -> {
                // An empty result array means the request was interrupted, and it is treated as a
                // denial. Only the first entry is checked because each request asks for a single
                // permission.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onExport()
                } else {
                    Toast.makeText(this, R.string.storage_permission_denied, Toast.LENGTH_SHORT).show()
                }
            }
            // A grant always opens the WiFi networks screen, whatever item led to the request.
            REQUEST_CODE_ASK_LOCATION_PERMISSIONS -> {
                if(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    val menuItem = navigationView.menu.findItem(R.id.wifi_networks)
                    onNavigationItemSelected(menuItem)
                } else {
                    Toast.makeText(this, R.string.loc_permission_denied, Toast.LENGTH_SHORT).show()
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun onBluetoothEnabled() {
        log_method(this, object{}.javaClass.name)
        val fragment = getVisibleFragment()
        // Only the Bluetooth and BLE screens react to the adapter turning on. The refresh still
        // goes through onRefresh's debounce, so it is ignored if a refresh ran within the last 2.5
        // seconds.
        if( (fragment is BluetoothDevicesFragment) || (fragment is BleDevicesFragment) ) {
            if(!checkLocationPermissions())
                return
            onRefresh()
        }
    }

    private fun onWifiStateChanged() {
        log_method(this, object{}.javaClass.name)

        // A new WifiNetworkInfo is read on every broadcast; only a connected state passes its SSID
        // to the WiFi devices or Bonjour screen.
        val wnInfo = WifiNetworkInfo()
        if(!wnInfo.connected) {
            return
        }

        val fragment = getVisibleFragment()
        if(fragment is WifiDevicesFragment) {
            fragment.onWifiStateChanged(wnInfo.ssid)
        } else if(fragment is BonjourServicesFragment) {
            fragment.onWifiStateChanged(wnInfo.ssid)
        }
    }

    companion object {
        /**
         * These codes route onRequestPermissionsResult and only need to differ from each other.
         */
        const val REQUEST_CODE_ASK_LOCATION_PERMISSIONS = 124
        const val REQUEST_CODE_ASK_STORAGE_PERMISSIONS = 125
        /**
         * The debounce is in milliseconds, so refresh stays disabled for 2.5 seconds.
         */
        const val REFRESH_DEBOUNCE_DELAY : Long = 2500
    }

    // Created during construction on the main thread, so every posted callback runs on the UI
    // thread.
    private val handler = Handler()
    private var selectedSSID = ""
}

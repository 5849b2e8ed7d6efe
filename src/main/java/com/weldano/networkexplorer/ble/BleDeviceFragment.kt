/*
 * Shows the details of one BLE device in a fragment with its own toolbar as the action bar. The
 * device is read as a parcelable from the hosting activity's intent extras under "key" and written
 * into text and image views; the back item goes back as the back key does and hides the up arrow.
 */
package com.weldano.networkexplorer.ble

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.weldano.networkexplorer.R
import com.weldano.networkexplorer.dbase.ble.BleDeviceData
import com.weldano.networkexplorer.uiutils.IconFinder
import com.weldano.networkexplorer.uiutils.setBlueImage
import com.weldano.networkexplorer.uiutils.setImageDrawable
import com.weldano.networkexplorer.uiutils.setImageInvisible
import com.weldano.networkexplorer.uiutils.setTextView

class BleDeviceFragment: Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_ble_device, container, false)
        val toolbar: Toolbar = rootView.findViewById(R.id.toolbar)
        val appCompatActivity = activity as AppCompatActivity
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        // Toolbar becomes the activity's action bar, so its navigation icon is delivered to
        // onOptionsItemSelected as android.R.id.home.
        appCompatActivity.setSupportActionBar(toolbar)
        // The back arrow reaches onOptionsItemSelected only with the menu callbacks on.
        setHasOptionsMenu(true)


        // Extras come from the activity's intent, not from fragment arguments; with no extras the
        // views keep their inflated contents.
        val bundle = activity?.intent?.extras

        if (bundle != null) {
            val ble = bundle.getParcelable<BleDeviceData>("key")
            initializeView(ble, rootView)
        }

        return rootView
    }


    fun initializeView(ble: BleDeviceData?, rootView: View) {
        // A null device leaves every view unchanged.
        if (ble != null) {

            setTextView(rootView, R.id.devicename, ble.displayName)
            setTextView(rootView, R.id.name, ble.name)
            setTextView(rootView, R.id.ip, ble.macAddress)
            setTextView(rootView, R.id.klass, ble.getClassName())
            setTextView(rootView, R.id.device, ble.manufacturer)
            setTextView(rootView, R.id.signal, ble.formatSignalLevel())
            setTextView(rootView, R.id.firstSeen, ble.formattedFirstSeen())

            setBlueImage(rootView, R.id.icon, ble.deviceClass)
            // Icon looked up by manufacturer; with no match the image is hidden instead of keeping
            // any previous drawable.
            val iconCategory = IconFinder.getBitmapDrawable(ble.manufacturer)
            if (iconCategory == null) {
                setImageInvisible(rootView, R.id.iconCategory)
            } else {
                setImageDrawable(rootView, R.id.iconCategory, iconCategory)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Goes back as the back key does: BleDeviceActivity has no back stack, so it closes.
                activity?.onBackPressed()
                val appCompatActivity = activity as? AppCompatActivity
                val actionBar = appCompatActivity?.getSupportActionBar()
                actionBar?.setDisplayHomeAsUpEnabled(false)
                return true
            }

            R.id.action_settings -> {
                return true
            }
            else -> return false
        }
    }

}

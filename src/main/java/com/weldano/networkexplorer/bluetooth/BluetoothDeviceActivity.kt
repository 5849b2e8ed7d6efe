/*
 * Shows the fields of one Bluetooth device, passed in the intent under "key".
 */
package com.weldano.networkexplorer.bluetooth

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.weldano.networkexplorer.R
import com.weldano.networkexplorer.dbase.bluetooth.BlueDeviceData
import com.weldano.networkexplorer.uiutils.setBlueImage
import com.weldano.networkexplorer.uiutils.setTextView
import com.weldano.networkexplorer.utils.log_method

/**
 * Fills the detail layout from a parceled BlueDeviceData: onCreate inflates the layout first, then
 * writes each formatted device value into the view with the matching id and picks the icon from
 * the device class.
 */
class BluetoothDeviceActivity : AppCompatActivity()
{
  override fun onCreate(savedInstanceState: Bundle?)
  {
    log_method(object{}.javaClass.name)

    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_device_detail)

    // If the extra is missing, onCreate ends here, so the inflated layout keeps the text it
    // declares and the title is not changed.
    val device = intent.getParcelableExtra<BlueDeviceData>("key") ?: return
    // The content frame holds the inflated layout, so setTextView and setBlueImage can find each
    // id beneath it.
    val rootView: View = findViewById(android.R.id.content)
    title = device.getDisplayName()
    setTextView(rootView, R.id.devicename, device.getDisplayName())
    setTextView(rootView, R.id.name, device.name)
    setTextView(rootView, R.id.mac, device.macAddress)
    setTextView(rootView, R.id.klass, device.getClassName())
    setTextView(rootView, R.id.device, device.manufacturer)
    setTextView(rootView, R.id.signal, device.formatSignalLevel())
    setTextView(rootView, R.id.firstSeen, device.formattedFirstSeen())
    setBlueImage(rootView, R.id.icon, device.deviceClass)
  }
}

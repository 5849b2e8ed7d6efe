/*
 * Shows the fields of one device found on a Wi-Fi network, passed in the intent under "key".
 */
package com.weldano.networkexplorer.wifidevice

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.weldano.networkexplorer.R
import com.weldano.networkexplorer.dbase.wifidevice.WifiDeviceData
import com.weldano.networkexplorer.uiutils.IconFinder
import com.weldano.networkexplorer.uiutils.setImageDrawable
import com.weldano.networkexplorer.uiutils.setTextView
import com.weldano.networkexplorer.utils.log_method

class WifiDeviceActivity : AppCompatActivity()
{
  override fun onCreate(savedInstanceState: Bundle?)
  {
    log_method(object{}.javaClass.name)

    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_device_detail)

    // Without a parcelable under "key" the activity returns early, leaving the layout as inflated
    // and the title unchanged.
    val device = intent.getParcelableExtra<WifiDeviceData>("key") ?: return
    // Lookups start at the content frame, which holds the layout just set, so setContentView must
    // come before this.
    val rootView: View = findViewById(android.R.id.content)
    title = device.fullName
    setTextView(rootView, R.id.devicename, device.fullName)
    setTextView(rootView, R.id.name, device.name)
    setTextView(rootView, R.id.ip, device.ip)
    setTextView(rootView, R.id.mac, device.macAddress)
    setTextView(rootView, R.id.device, device.manufacturer)
    // Joins the UPnP manufacturer and model, and trim drops the lone space when one is empty: ""
    // and "X1" give "X1".
    setTextView(rootView, R.id.klass, "${device.upnpManufacturer} ${device.upnpModelName}".trim())
    setTextView(rootView, R.id.firstSeen, device.formattedFirstSeen())
    // The icon is set only when IconFinder returns a drawable for the manufacturer; otherwise the
    // layout's own image stays.
    IconFinder.getBitmapDrawable(device.manufacturer)?.let { setImageDrawable(rootView, R.id.icon, it) }
  }
}

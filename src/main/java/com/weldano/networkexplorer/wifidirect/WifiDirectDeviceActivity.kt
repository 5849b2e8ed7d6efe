/*
 * Shows the fields of one Wi-Fi Direct peer, passed in the intent under "key".
 */
package com.weldano.networkexplorer.wifidirect

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.weldano.networkexplorer.R
import com.weldano.networkexplorer.dbase.wifidirect.WifiDirectDeviceData
import com.weldano.networkexplorer.dbase.wifidirect.WifiDirectDeviceInfo
import com.weldano.networkexplorer.uiutils.setImageResource
import com.weldano.networkexplorer.uiutils.setTextView
import com.weldano.networkexplorer.utils.log_method

class WifiDirectDeviceActivity : AppCompatActivity()
{
  override fun onCreate(savedInstanceState: Bundle?)
  {
    log_method(object{}.javaClass.name)

    super.onCreate(savedInstanceState)
    // The detail layout is shared with the network device screen, but R.id.ip is never set here,
    // so that row keeps its text from the layout.
    setContentView(R.layout.activity_device_detail)

    // Without a parcelable under "key" the activity returns early, leaving every field as inflated
    // and the title unchanged.
    val device = intent.getParcelableExtra<WifiDirectDeviceData>("key") ?: return
    val rootView: View = findViewById(android.R.id.content)
    title = device.getFullName()
    setTextView(rootView, R.id.devicename, device.getFullName())
    // The name row shows the host name, while the heading and the title use getFullName.
    setTextView(rootView, R.id.name, device.hostName)
    setTextView(rootView, R.id.mac, device.macAddress)
    setTextView(rootView, R.id.device, device.manufacturer)
    setTextView(rootView, R.id.klass, device.deviceCategory())
    setTextView(rootView, R.id.subKlass, device.deviceSubCategory())
    setTextView(rootView, R.id.firstSeen, device.formattedFirstSeen())
    // The raw primary device type is wrapped in WifiDirectDeviceInfo to get its category, and
    // WifiDirectIconManager turns that category into a drawable resource id.
    setImageResource(rootView, R.id.icon, WifiDirectIconManager.findIcon(WifiDirectDeviceInfo(device.primaryDeviceType).category))
  }
}

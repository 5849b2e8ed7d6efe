/*
 * Hosts the BLE device detail fragment, which reads the tapped row from this activity's intent.
 */
package com.weldano.networkexplorer.ble

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.weldano.networkexplorer.utils.log_method

class BleDeviceActivity : AppCompatActivity()
{
  override fun onCreate(savedInstanceState: Bundle?)
  {
    log_method(object{}.javaClass.name)

    super.onCreate(savedInstanceState)

    supportFragmentManager.beginTransaction().replace(android.R.id.content, BleDeviceFragment()).commit()
  }
}

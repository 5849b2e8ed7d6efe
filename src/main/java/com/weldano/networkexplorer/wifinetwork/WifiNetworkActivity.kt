/*
 * Hosts the Wi-Fi network detail fragment in the activity's content area and closes the whole
 * activity when back is pressed.
 */
package com.weldano.networkexplorer.wifinetwork

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.weldano.networkexplorer.utils.log_method

class WifiNetworkActivity : AppCompatActivity()
{
  override fun onCreate(savedInstanceState: Bundle?)
  {
    log_method(object{}.javaClass.name)

    super.onCreate(savedInstanceState)

    supportFragmentManager.beginTransaction().replace(android.R.id.content, WifiNetworkFragment()).addToBackStack(null).commit()
  }

  override fun onBackPressed()
  {
    super.onBackPressed()
    // super pops the back-stacked fragment first, so finishing afterwards avoids showing an
    // emptied content view.
    finish()
  }
}

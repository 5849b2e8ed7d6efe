/*
 * Hosts the Bonjour service detail fragment, which reads the tapped row from this activity's intent.
 */
package com.weldano.networkexplorer.bonjour

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.weldano.networkexplorer.utils.log_method

class BonjourServiceActivity : AppCompatActivity()
{
  override fun onCreate(savedInstanceState: Bundle?)
  {
    log_method(object{}.javaClass.name)

    super.onCreate(savedInstanceState)

    supportFragmentManager.beginTransaction().replace(android.R.id.content, BonjourServiceFragment()).commit()
  }
}

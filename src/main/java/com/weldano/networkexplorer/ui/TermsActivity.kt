/*
 * Hosts the terms fragment in the activity's content area, opened from the About screen.
 */
package com.weldano.networkexplorer.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.weldano.networkexplorer.utils.log_method

class TermsActivity : AppCompatActivity()
{
  override fun onCreate(savedInstanceState: Bundle?)
  {
    log_method(object{}.javaClass.name)

    super.onCreate(savedInstanceState)

    supportFragmentManager.beginTransaction().replace(android.R.id.content, TermsFragment()).commit()
  }
}

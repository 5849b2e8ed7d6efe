/*
 * Shows the open-source licences of the libraries the app ships, from a bundled page.
 */
package com.weldano.networkexplorer.ui

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.weldano.networkexplorer.R
import com.weldano.networkexplorer.utils.log_method

class LicensesActivity : AppCompatActivity()
{
  override fun onCreate(savedInstanceState: Bundle?)
  {
    log_method(object{}.javaClass.name)

    super.onCreate(savedInstanceState)

    val webView = WebView(this)
    webView.loadUrl("file:///android_asset/licenses.html")
    setContentView(webView)
    setTitle(R.string.licenses)
  }
}

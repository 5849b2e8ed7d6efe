/*
 * Shows the bundled help page in a WebView with JavaScript enabled. After each page load it calls
 * the page's fix_list function with IconFinder's manufacturer table HTML, so the page lists every
 * icon found in the manufacturers asset folder.
 */
package com.weldano.networkexplorer.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.weldano.networkexplorer.R
import com.weldano.networkexplorer.uiutils.IconFinder

class HelpFragment : Fragment() {
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_help, container, false)

        val webView: WebView = view.findViewById(R.id.webView)
        // JavaScript must be on for the javascript: URL in onPageFinished to run fix_list.
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient()
        {
            // Once the help page has loaded, fill in its manufacturer table
            override fun onPageFinished(view: WebView, url: String)
            {
                val manufacturers = IconFinder.getManufacturersHTML()
                super.onPageFinished(view, url)
                // onPageFinished fires after every finished load, so the table HTML is rebuilt
                // from IconFinder and passed to fix_list each time.
                view.loadUrl("javascript:fix_list('"+manufacturers+"')")
            }
        }

        webView.loadUrl("file:///android_asset/help.html")

        activity?.setTitle(getString(R.string.help))

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }
}

/*
 * Shows the privacy policy by loading a remote page into the WebView of the terms layout, and sets
 * the activity title.
 */
package com.weldano.networkexplorer.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.weldano.networkexplorer.R

class PrivacyPolicyFragment : Fragment() {
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_terms, container, false)

        val webView: WebView = view.findViewById(R.id.webView)
        // No WebViewClient is set here, and JavaScript stays at the WebView default of off, unlike
        // the help screen.
        webView.loadUrl("http://appmaker.example/privacy_policy.html")

        activity?.setTitle(getString(R.string.privacy))

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }
}

/*
 * Shows the terms of use that the app ships (the licence agreement asset) in the WebView of the
 * terms layout, and sets the activity title.
 */
package com.weldano.networkexplorer.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.weldano.networkexplorer.R

class TermsFragment : Fragment() {
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_terms, container, false)

        val webView: WebView = view.findViewById(R.id.webView)
        webView.loadUrl("file:///android_asset/eula.txt")

        activity?.setTitle(getString(R.string.terms))

        return view
    }
}

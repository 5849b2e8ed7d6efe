/*
 * Opens the About, Help, Privacy Policy and Terms screens from the main activity and checks their
 * titles, texts and the pages their WebViews were asked to load. Under Robolectric a WebView
 * renders nothing, so each page is checked through the URL its shadow last recorded, and asset
 * contents are read directly. A button that starts another activity only records an intent, so the
 * test takes that intent and builds the activity itself.
 */
package com.weldano.networkexplorer.ui

import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import com.weldano.networkexplorer.R
import com.weldano.networkexplorer.idle
import com.weldano.networkexplorer.launchMain
import com.weldano.networkexplorer.open
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * Reads the URL last handed to the WebView with id webView, not a rendered page.
     */
    private fun pageOf(view: android.view.View): String = shadowOf(view.findViewById<WebView>(R.id.webView)).lastLoadedUrl

    @Test
    fun aboutShowsVersionAndCopyrightAndOpensLicensesAndTerms() {
        val activity = launchMain().get()
        val view = activity.open(R.id.about)!!.requireView()
        assertEquals("About", activity.title)
        assertEquals("1.0", view.findViewById<TextView>(R.id.version).text.toString())
        // The expected year is taken at run time, so the check holds in any year.
        val year = Calendar.getInstance().get(Calendar.YEAR)
        assertEquals("Copyright © $year Weldano.", view.findViewById<TextView>(R.id.textView3).text.toString())

        view.findViewById<Button>(R.id.licenses).performClick()
        // nextStartedActivity hands back and removes the oldest recorded intent, so each click's
        // intent is read right after that click.
        val licensesIntent = shadowOf(activity).nextStartedActivity
        val licenses = Robolectric.buildActivity(LicensesActivity::class.java, licensesIntent).setup().get()
        // The licenses screen puts a bare WebView as the first child of its content view. The cast
        // fails if that layout changes.
        val licensesPage = shadowOf(licenses.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as WebView).lastLoadedUrl
        assertEquals("file:///android_asset/licenses.html", licensesPage)
        assertTrue(licenses.assets.open("licenses.html").reader().readText().contains("Apache"))

        view.findViewById<Button>(R.id.terms).performClick()
        val termsIntent = shadowOf(activity).nextStartedActivity
        val terms = Robolectric.buildActivity(TermsActivity::class.java, termsIntent).setup().get()
        idle(10)
        assertEquals("Terms", terms.title)
        assertEquals("file:///android_asset/eula.txt", pageOf(terms.findViewById(android.R.id.content)))
    }

    @Test
    fun helpFillsTheManufacturersTableOncePageHasLoaded() {
        val activity = launchMain().get()
        val webView = activity.open(R.id.help)!!.requireView().findViewById<WebView>(R.id.webView)
        assertEquals("Help", activity.title)
        assertEquals("file:///android_asset/help.html", shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
        // The shadow never finishes loading, so the page-finished callback is called by hand. The
        // client then loads a javascript: URL, which replaces the help page as the last loaded
        // URL.
        shadowOf(webView).webViewClient.onPageFinished(webView, "file:///android_asset/help.html")
        val script = shadowOf(webView).lastLoadedUrl
        assertTrue(script, script.startsWith("javascript:fix_list('<table"))
        assertTrue(script, script.contains("src=manufacturers/Apple.png><td>Apple</td>"))
        assertTrue(script, script.contains("<td>Raspberry Pi</td>"))
    }

    @Test
    fun privacyAndTermsLoadTheirPages() {
        val activity = launchMain().get()
        // Opening another screen from the same activity changes its title, so each title is
        // checked right after its screen opens.
        assertEquals("http://appmaker.example/privacy_policy.html", pageOf(activity.open(R.id.privacy)!!.requireView()))
        assertEquals("Privacy Policy", activity.title)
        assertEquals("file:///android_asset/eula.txt", pageOf(activity.open(R.id.terms)!!.requireView()))
        assertEquals("Terms", activity.title)
        assertTrue(activity.assets.open("eula.txt").reader().readText().contains("License Agreement"))
    }
}

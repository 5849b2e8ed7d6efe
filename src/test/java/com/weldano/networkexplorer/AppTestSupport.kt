package com.weldano.networkexplorer

import android.Manifest
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration
import android.app.AlertDialog
import android.content.Intent
import android.os.Environment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowAlertDialog

/** Starts MainActivity from the manifest with the licence accepted and, if [grant], location granted. */
fun launchMain(grant: Boolean = true, licence: Boolean = true): ActivityController<MainActivity> {
    val app = RuntimeEnvironment.getApplication()
    PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_eula_v2", licence).commit()
    if (grant) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
    return Robolectric.buildActivity(MainActivity::class.java).setup()
}

/** Taps the drawer item [itemId] and lets the delayed start of the screen run. */
fun MainActivity.open(itemId: Int): Fragment? {
    findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(itemId, 0)
    idle(300)
    return supportFragmentManager.findFragmentById(R.id.container)
}

/** Advances the main looper's clock by [ms] in small steps, letting background threads work. */
fun idle(ms: Long) {
    var left = ms
    while (left > 0) {
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(minOf(50, left)))
        left -= 50
    }
}

/** Runs the looper until [done] holds or [timeoutMs] of real time pass. */
fun idleUntil(timeoutMs: Long = 10000, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        if (System.currentTimeMillis() > end) return false
        idle(50)
    }
    return true
}

/** The texts of every row the list's adapter holds, each row's shown texts joined by " | ". */
fun RecyclerView.rowTexts(): List<String> {
    val adapter = adapter ?: return emptyList()
    @Suppress("UNCHECKED_CAST")
    val typed = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    return (0 until adapter.itemCount).map { i ->
        val holder = typed.createViewHolder(this, typed.getItemViewType(i))
        typed.onBindViewHolder(holder, i)
        textsOf(holder.itemView).joinToString(" | ")
    }
}

fun textsOf(view: View): List<String> = when (view) {
    is TextView -> if (view.visibility == View.VISIBLE && view.text.isNotBlank()) listOf(view.text.toString()) else emptyList()
    is ViewGroup -> (0 until view.childCount).flatMap { textsOf(view.getChildAt(it)) }
    else -> emptyList()
}

/**
 * Runs the screen's export (as the upgraded app would), waits for the CSV named [prefix]_<time>.csv,
 * checks that Yes in the dialog opens it with a view intent that may read it, and returns its lines.
 */
fun MainActivity.exportLines(fragment: IScannerFragment, prefix: String): List<String> {
    forgetExportRoot()
    val dir = File(Environment.getExternalStorageDirectory(), "NetworkExplorer")
    fragment.onExport()
    var file: File? = null
    val exported = idleUntil(30000) {
        file = dir.listFiles()?.firstOrNull { it.name.startsWith(prefix + "_") }
        file != null && ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).title == "Open File" } == true
    }
    assertTrue("file $file, dialog ${ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).title }}", exported)
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    idle(10)
    val view = shadowOf(this).nextStartedActivity
    assertEquals(Intent.ACTION_VIEW, view.action)
    assertEquals("content://com.weldano.networkexplorer.files/export/${file!!.name}", view.data.toString())
    assertEquals("text/csv", view.type)
    assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    return file!!.readLines()
}

/**
 * The screen's export with the screen left while it runs: the export's worker waits to build the
 * database (its instance dropped by [drop]) under the lock on [database] until the fragment is gone.
 */
fun MainActivity.leftDuringExport(fragment: Fragment, database: Class<*>, drop: () -> Unit) = object : IScannerFragment {
    override fun onExport() {
        drop()
        synchronized(database) {
            (fragment as IScannerFragment).onExport()
            supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        }
    }
    override fun onRefresh() {}
    override fun onMenuSelected() {}
}

/** A CSV line as CSVWriter writes it. */
fun csvLine(values: List<Any?>): String = values.joinToString(",") { "\"$it\"" }

/**
 * FileProvider keeps the export root it first read in a static cache, but each Robolectric test
 * has its own external storage folder: forget it so the provider reads this test's.
 */
fun forgetExportRoot() {
    androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
        .let { (it.get(null) as MutableMap<*, *>).clear() }
}

/*
 * The start command's host (not part of the app): starts the app under Robolectric as a phone's
 * launcher would, plays the phone's surroundings from a text file, and prints what the screen
 * shows. Run it through stubs/start.sh (see README). It answers the licence and location dialogs with
 * Accept, grants the permission as the system would, opens the drawer item named by start.screen,
 * lets the screen's own timers run, and prints the title, the message panel and the list rows;
 * with start.detail it taps the first row and prints the screen that opens.
 * Input lines (`|`-separated, `#` starts a comment) are described in ../shared/NOTES.md; a kind
 * this host doesn't play is an error.
 */
package host

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SignalLevels::class])
class StartApp {
    private val out = StringBuilder()

    private fun say(line: String) {
        out.append(line).append('\n')
    }

    @Test
    fun start() {
        val screen = System.getProperty("start.screen") ?: "wifi_networks"
        val input = System.getProperty("start.input").orEmpty()
        val detail = System.getProperty("start.detail").orEmpty().isNotEmpty()
        val around = if (input.isEmpty()) Around(emptyList()) else Around.read(File(input))
        val phone = Phone(around)
        try {
            phone.playBeforeStart()
            run(screen, detail, phone)
        } catch (e: Throwable) {
            say("ERROR: $e")
            throw e
        } finally {
            phone.close()
            val result = System.getProperty("start.out")
            if (result.isNullOrEmpty()) print(out) else File(result).writeText(out.toString())
        }
    }

    private fun run(screen: String, detail: Boolean, phone: Phone) {
        val app = RuntimeEnvironment.getApplication()
        // The launcher's intent, resolved through the manifest.
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(launch, 0).first().activityInfo
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(info.name) as Class<AppCompatActivity>
        val controller = Robolectric.buildActivity(cls, launch.setClassName(app, info.name)).setup()
        val activity = controller.get()
        idle(1)
        tapAccept("License Agreement")
        tapAccept("Location Permission")
        grantRequestedPermissions(activity)
        idle(1)

        val id = activity.resources.getIdentifier(screen, "id", app.packageName)
        require(id != 0) { "no drawer item $screen" }
        val nav = activity.findViewById<NavigationView>(activity.resources.getIdentifier("nav_view", "id", app.packageName))
        activity.findViewById<DrawerLayout>(activity.resources.getIdentifier("drawer_layout", "id", app.packageName)).openDrawer(nav)
        nav.menu.performIdentifierAction(id, 0)
        idle(2)
        tapAccept("Location Permission")
        grantRequestedPermissions(activity)
        phone.playScreen(activity, screen, ::idle)
        idle(phone.seconds(screen))

        say("title: ${activity.title}")
        printScreen(activity.findViewById(android.R.id.content))
        if (detail) {
            tapFirstRow(activity)
            idle(1)
            val next = shadowOf(activity).nextStartedActivity ?: error("no screen opened from the first row")
            @Suppress("UNCHECKED_CAST")
            val detailClass = Class.forName(next.component!!.className) as Class<Activity>
            val detailActivity = Robolectric.buildActivity(detailClass, next).setup().get()
            idle(1)
            say("detail: ${detailClass.simpleName}")
            say("title: ${detailActivity.title}")
            printScreen(detailActivity.findViewById(android.R.id.content))
        }
    }

    /** Lets the main thread's timers run for the given seconds, while background threads work. */
    fun idle(seconds: Int) {
        repeat(seconds * 10) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    private fun tapAccept(title: String) {
        val dialog: AlertDialog = ShadowAlertDialog.getLatestAlertDialog() ?: return
        if (!dialog.isShowing || !shadowOf(dialog).title.toString().startsWith(title)) return
        say("dialog: $title -> Accept")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle(1)
    }

    // The system's permission dialog: every requested permission is granted.
    private fun grantRequestedPermissions(activity: Activity) {
        val request = shadowOf(activity).lastRequestedPermission ?: return
        if (request.requestedPermissions.all { activity.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }) return
        shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
        say("permission granted: ${request.requestedPermissions.joinToString()}")
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        idle(1)
    }

    private fun tapFirstRow(activity: Activity) {
        val list = findAll(activity.findViewById(android.R.id.content)).filterIsInstance<RecyclerView>()
            .firstOrNull { it.isShown && (it.adapter?.itemCount ?: 0) > 0 } ?: error("no row to tap")
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.getChildAt(0).performClick()
    }

    // Prints each shown text and web page in layout order; a list prints one line per row.
    private fun printScreen(root: View) {
        for (view in findAll(root)) {
            if (!view.isShown || view.parents().any { it is RecyclerView }) continue
            when (view) {
                is RecyclerView -> printRows(view)
                is WebView -> {
                    val url = shadowOf(view).lastLoadedUrl ?: continue
                    say("page: $url")
                    val asset = "file:///android_asset/"
                    if (url.startsWith(asset)) say(view.context.assets.open(url.removePrefix(asset)).bufferedReader().readText().trim())
                    // The page has loaded: the engine tells the app's WebViewClient, which may run a script.
                    shadowOf(view).webViewClient?.onPageFinished(view, url)
                    shadowOf(view).lastLoadedUrl?.takeIf { it.startsWith("javascript:") }?.let { say("script: $it") }
                }
                is TextView -> if (view.text.isNotBlank()) say("text: ${view.text}")
            }
        }
    }

    private fun printRows(list: RecyclerView) {
        val adapter = list.adapter ?: return
        for (i in 0 until adapter.itemCount) {
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(i))
            @Suppress("UNCHECKED_CAST")
            (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(holder, i)
            val texts = findAll(holder.itemView).filterIsInstance<TextView>()
                .filter { it.visibility == View.VISIBLE && it.text.isNotBlank() }.map { it.text }
            say("row: ${texts.joinToString(" | ")}")
        }
    }

    private fun findAll(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { findAll(view.getChildAt(it)) } else emptyList()

    private fun View.parents(): Sequence<Any> = generateSequence(parent as Any?) { (it as? View)?.parent }
}

/*
 * Drives MainActivity under Robolectric through the gates and menus it owns: the licence dialog
 * that must be accepted before any screen opens, the location request that blocks scanning
 * screens, drawer items that swap fragments into the container and set the title, the toolbar
 * refresh debounce, and the overflow Export that shows an upgrade message. Each test starts the
 * activity through launchMain, which seeds the licence preference and the location grant. Each
 * test then advances the main looper with idle so that posted work runs before it checks anything.
 */
package com.weldano.networkexplorer

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.preference.PreferenceManager
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.weldano.networkexplorer.dbase.closeDatabases
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Closing the databases after every test means the next test opens its own and does not reuse
     * an instance left from this one.
     */
    @After
    fun tearDown() = closeDatabases()

    /**
     * Robolectric records only the last AlertDialog shown, so each check must come right after the
     * dialog it means.
     */
    private fun latestDialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog()

    // The dialog delivers a tap through its handler.
    private fun tap(button: Int) {
        latestDialog().getButton(button).performClick()
        // The click only reaches the listener once the dialog's message runs, and this short idle
        // runs it before the caller checks the effect.
        idle(10)
    }

    private fun MainActivity.tapMenu(itemId: Int) {
        // Performs the item's action on the toolbar menu directly, so the activity's item handling
        // runs without the menu being drawn.
        findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(itemId, 0)
    }

    /**
     * No screen opens until Yes stores the preference; then every drawer item opens a fragment and
     * sets its title, a later start skips the dialog, and Cancel finishes the activity.
     */
    @Test
    fun licenceMustBeAcceptedOnceThenEveryScreenOpensWithItsTitle() {
        val app = RuntimeEnvironment.getApplication()
        val first = launchMain(licence = false).get()
        assertEquals("License Agreement and Privacy Policy", shadowOf(latestDialog()).title)
        assertNull(first.supportFragmentManager.findFragmentById(R.id.container))
        tap(AlertDialog.BUTTON_POSITIVE)
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_eula_v2", false))

        val titles = mapOf(R.id.wifi_networks to R.string.wifi_networks, R.id.wifi_devices to R.string.wifi_devices,
            R.id.wifi_direct_devices to R.string.wifidirect_devices, R.id.bonjour_services to R.string.bonjour_services,
            R.id.bluetooth_devices to R.string.bluetooth_devices, R.id.ble_devices to R.string.ble_devices,
            R.id.about to R.string.about, R.id.help to R.string.help, R.id.privacy to R.string.privacy, R.id.terms to R.string.terms)
        for ((item, title) in titles) {
            val fragment = first.open(item)!!
            // Where MenuInfo gives "unknown", the expected tag falls back to the fragment's own,
            // so such items are checked by their title only.
            assertEquals(MenuInfo.getFragmentTag(item).takeIf { it != "unknown" } ?: fragment.tag, fragment.tag)
            assertEquals(app.getString(title), first.title)
        }

        // A second start shows no licence and opens the default screen.
        ShadowAlertDialog.reset()
        // The reset above cleared the recorded dialog, so a null here proves that this second
        // start showed none.
        val second = launchMain().get()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        // The default screen starts after a delay, so the looper runs 300 ms before the title is
        // read.
        idle(300)
        assertEquals(app.getString(R.string.wifi_networks), second.title)

        // Cancel on the licence closes the app.
        val declined = launchMain(licence = false).get()
        tap(AlertDialog.BUTTON_NEGATIVE)
        assertTrue(declined.isFinishing)
    }

    /**
     * A denied request shows a toast and leaves the container empty; a later grant opens the Wi-Fi
     * networks screen.
     */
    @Test
    fun locationIsAskedBeforeAScanningScreenAndAGrantOpensWifiNetworks() {
        val app = RuntimeEnvironment.getApplication()
        val activity = launchMain(grant = false).get()
        // Without permission the default screen isn't opened: the location dialog shows instead.
        assertEquals("Location Permission", shadowOf(latestDialog()).title)
        // While the permission is missing, choosing a scanning screen puts no fragment in the
        // container.
        assertNull(activity.open(R.id.bluetooth_devices))
        tap(AlertDialog.BUTTON_POSITIVE)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_COARSE_LOCATION), request.requestedPermissions.toList())

        // The result is passed straight to the activity with the request's own code and
        // permissions, and the same request is reused below for the grant.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(app.getString(R.string.loc_permission_denied), ShadowToast.getTextOfLatestToast())
        assertNull(activity.supportFragmentManager.findFragmentById(R.id.container))

        // The shadow grant makes later permission checks agree with the GRANTED result passed
        // next.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle(300)
        assertEquals(MenuInfo.WIFI_NETWORKS_FRAGMENT_TAG, activity.supportFragmentManager.findFragmentById(R.id.container)!!.tag)
    }

    /**
     * A tap disables refresh, and it is enabled again somewhere between 2400 and 2600 ms later;
     * idling 2400 ms and then 200 more brackets that window.
     */
    @Test
    fun refreshIsIgnoredForTwoAndAHalfSecondsAfterATap() {
        val controller = launchMain()
        val activity = controller.get()
        // A screen is opened first, so the toolbar's menu with its refresh item is in place.
        activity.open(R.id.about)
        val refresh = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_refresh)
        assertTrue(refresh.isEnabled)
        activity.tapMenu(R.id.action_refresh)
        assertFalse(refresh.isEnabled)
        idle(2400)
        assertFalse(refresh.isEnabled)
        idle(200)
        assertTrue(refresh.isEnabled)

        // A pause within the debounce leaves refresh usable on return.
        activity.tapMenu(R.id.action_refresh)
        // The state is read right after resume, with no idle, so the re-enable comes from the
        // lifecycle and not from the timer running out.
        controller.pause().resume()
        assertTrue(refresh.isEnabled)
    }

    /**
     * Depth-first search for the first ListView in a view tree, returning null when there is none;
     * it is used to reach the overflow popup's rows.
     */
    private fun findList(view: android.view.View): android.widget.ListView? = view as? android.widget.ListView
        ?: (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findList(g.getChildAt(it)) } }

    /**
     * The message is read from the AppCompat dialog through ShadowDialog, because
     * ShadowAlertDialog tracks the platform AlertDialog class.
     */
    @Test
    fun overflowExportShowsTheUpgradeMessage() {
        val activity = launchMain().get()
        activity.open(R.id.about)
        activity.tapMenu(R.id.action_overflow)
        idle(10)
        // The popup lists the overflow menu: Export is its only row.
        val rows = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.let { findList(it) }!!
        // performItemClick needs a view for the row, so the adapter builds one for position 0, and
        // the list then passes the click to its listener.
        rows.performItemClick(rows.adapter.getView(0, null, rows), 0, 0)
        idle(10)
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("Please upgrade to Network Explorer Pro to access this feature.",
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }
}

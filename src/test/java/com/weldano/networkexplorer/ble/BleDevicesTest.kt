/*
 * Covers the BLE devices screen under Robolectric. Results handed to the adapter's LE scan
 * callback become rows of the RecyclerView, and tapping a row starts BleDeviceActivity with that
 * device's data. The detail screen shows the fields and icons, a switched-off adapter shows a
 * warning until it is turned on, and export writes the scan to CSV. Helpers from the Bluetooth
 * test package build fake devices, bind rows and read icons. The shared support functions launch
 * the activity and run the looper.
 */
package com.weldano.networkexplorer.ble

import android.bluetooth.BluetoothClass.Device.Major
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.weldano.networkexplorer.R
import com.weldano.networkexplorer.bluetooth.adapter
import com.weldano.networkexplorer.bluetooth.bluetoothOn
import com.weldano.networkexplorer.bluetooth.device
import com.weldano.networkexplorer.bluetooth.firstSeenText
import com.weldano.networkexplorer.bluetooth.iconId
import com.weldano.networkexplorer.bluetooth.row
import com.weldano.networkexplorer.bluetooth.rowIcons
import com.weldano.networkexplorer.dbase.DatabaseInjector
import com.weldano.networkexplorer.dbase.awaitDao
import com.weldano.networkexplorer.dbase.ble.BleDeviceData
import com.weldano.networkexplorer.dbase.closeDatabases
import com.weldano.networkexplorer.idle
import com.weldano.networkexplorer.csvLine
import com.weldano.networkexplorer.exportLines
import com.weldano.networkexplorer.idleUntil
import com.weldano.networkexplorer.launchMain
import com.weldano.networkexplorer.open
import com.weldano.networkexplorer.rowTexts
import com.weldano.networkexplorer.textsOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothAdapter
import org.robolectric.shadows.ShadowWifiManager

@RunWith(RobolectricTestRunner::class)
class BleDevicesTest {
    /**
     * The signal share is static in ShadowWifiManager; putting it back to 1 keeps a test that sets
     * 0.5 from changing another test's signal icons.
     */
    @After fun tearDown() {
        ShadowWifiManager.setSignalLevelInPercent(1f)
        closeDatabases()
    }

    /**
     * Two LE results, one of them unnamed, give two rows; the unnamed device is listed by its MAC,
     * and a tap passes the device with its manufacturer, found from the MAC prefix, and its RSSI.
     */
    @Test
    fun listsTheDevicesOfTheLeScanAndOpensTheTappedOne() {
        shadowOf(adapter).setEnabled(true)
        ShadowWifiManager.setSignalLevelInPercent(0.5f)
        val activity = launchMain().get()
        val fragment = activity.open(R.id.ble_devices) as BleDevicesFragment
        // singleLeScanCallback fails unless exactly one callback is registered, so opening the
        // screen must have started exactly one scan.
        val callback = shadowOf(adapter).singleLeScanCallback
        callback.onLeScan(device("00:1E:C2:77:88:99", "AirTag", Major.WEARABLE), -60, ByteArray(0))
        callback.onLeScan(device("B8:27:EB:AA:BB:CC", null, Major.AUDIO_VIDEO), -85, ByteArray(0))

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.listView)
        // Rows appear only after asynchronous work, so the test polls the adapter's count with
        // idleUntil.
        assertTrue(idleUntil { list.adapter!!.itemCount == 2 })
        assertEquals(listOf("AirTag", "B8:27:EB:AA:BB:CC"), list.rowTexts())
        // With the share at 0.5, both -60 and -85 map to the two-bar icon, as rowIcons explains,
        // so the signal icon here cannot tell the two RSSIs apart.
        assertEquals(listOf(R.drawable.ic_action_tshirt to R.drawable.ic_action_wifi_2bars,
            R.drawable.ic_action_headphones to R.drawable.ic_action_wifi_2bars), list.rowIcons())

        list.row(0).performClick()
        idle(50)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(BleDeviceActivity::class.java.name, next.component!!.className)
        val tapped = next.getParcelableExtra<BleDeviceData>("key")!!
        // The 00:1E:C2 prefix gives the manufacturer through the device lookup, and the RSSI is
        // kept as the signal level.
        assertEquals(listOf("00:1E:C2:77:88:99", "Apple", -60), listOf(tapped.macAddress, tapped.manufacturer, tapped.signalLevel))
    }

    /**
     * The detail activity is built straight from an intent that carries the data under "key"; a
     * known manufacturer shows a bitmap icon and an unknown one hides it.
     */
    @Test
    fun detailShowsTheDevicesFieldsAndTheManufacturersIconOrNone() {
        var activity: BleDeviceActivity? = null
        // Builds a fresh activity on each call and keeps it in the outer variable, so the
        // back-arrow check acts on the last one built.
        fun open(device: BleDeviceData): View {
            val intent = Intent(RuntimeEnvironment.getApplication(), BleDeviceActivity::class.java).putExtra("key", device)
            activity = Robolectric.buildActivity(BleDeviceActivity::class.java, intent).setup().get()
            idle(100)
            assertTrue(activity!!.supportActionBar != null)  // the fragment's own toolbar
            return activity!!.findViewById(android.R.id.content)
        }
        val tag = BleDeviceData("00:1E:C2:77:88:99", "AirTag", 10, Major.WEARABLE, "Apple",
            1_700_000_000_000, 1_700_000_060_000, signalLevel = -60)
        val view = open(tag)
        assertEquals(listOf("AirTag", "AirTag", "00:1E:C2:77:88:99", "Wearable", "Apple", "-60 dBm",
            firstSeenText(1_700_000_000_000)), textsOf(view).takeLast(7))
        assertEquals(R.drawable.ic_action_tshirt, view.iconId(R.id.icon))
        val manufacturerIcon = view.findViewById<ImageView>(R.id.iconCategory)
        // The manufacturer icon must be a BitmapDrawable, unlike the class icon, which is compared
        // by its resource id.
        assertTrue(manufacturerIcon.visibility == View.VISIBLE && manufacturerIcon.drawable is BitmapDrawable)

        // Without a name the MAC is shown in its place, and an unknown manufacturer gets no icon.
        val unknown = open(tag.copy(name = "", manufacturer = "Tenda"))
        assertEquals("00:1E:C2:77:88:99", unknown.findViewById<TextView>(R.id.devicename).text.toString())
        // INVISIBLE, not GONE, so the icon's space in the layout is kept.
        assertEquals(View.INVISIBLE, unknown.findViewById<View>(R.id.iconCategory).visibility)

        // The back arrow goes back to the list.
        shadowOf(activity!!).clickMenuItem(android.R.id.home)
        assertTrue(activity!!.isFinishing)
    }

    /**
     * A device stored a minute earlier must not appear. While Bluetooth is off, the screen shows
     * only the two warning texts and registers no LE scan; once it is on, the list holds just this
     * scan's device.
     */
    @Test
    fun warnsWhileOffThenScansWhenSwitchedOnListingOnlyThisScan() {
        val repo = DatabaseInjector.provideBleDeviceRepository()
        val before = System.currentTimeMillis() - 60_000
        repo.insertBleDevices(listOf(BleDeviceData("00:03:93:00:00:01", "Old Watch", firstSeen = before, lastSeen = before)))
        // The insert runs asynchronously, so awaitDao waits until the row reads back before the
        // activity starts.
        awaitDao({ repo.bleDeviceDao.get("00:03:93:00:00:01") }) { it.isNotEmpty() }

        val activity = launchMain().get()
        val view = activity.open(R.id.ble_devices)!!.requireView()
        assertEquals(listOf(activity.getString(R.string.warning_bluedisabled), activity.getString(R.string.warning_msg_bluedisabled)),
            textsOf(view))
        // No registered callback shows that no scan was started while the adapter was off.
        assertTrue(shadowOf(adapter).leScanCallbacks.isEmpty())

        activity.bluetoothOn()
        shadowOf(adapter).singleLeScanCallback.onLeScan(device("00:1E:C2:77:88:99", "AirTag", Major.WEARABLE), -60, ByteArray(0))
        val list = view.findViewById<RecyclerView>(R.id.listView)
        assertTrue(idleUntil { list.adapter!!.itemCount > 0 })
        // The extra half second lets later updates reach the list, so a stored device loaded late
        // would still fail the comparison.
        idle(500)
        assertEquals(listOf("AirTag"), list.rowTexts())
    }

    /**
     * With Bluetooth reported unsupported, the default adapter is null; the only check is that run
     * returns without throwing.
     */
    @Test
    fun withoutAnAdapterTheScannerHasNothingToStart() {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false)
        BleDevicesScanner().run()
    }

    /**
     * The first line holds the column names quoted as csvLine writes them, and the only data row
     * starts with the device's MAC and name.
     */
    @Test
    fun exportWritesTheScansDevices() {
        shadowOf(adapter).setEnabled(true)
        val activity = launchMain().get()
        val fragment = activity.open(R.id.ble_devices) as BleDevicesFragment
        shadowOf(adapter).singleLeScanCallback.onLeScan(device("00:1E:C2:77:88:99", "AirTag", Major.WEARABLE), -60, ByteArray(0))
        assertTrue(idleUntil { activity.findViewById<RecyclerView>(R.id.listView).adapter!!.itemCount == 1 })
        // exportLines also asserts the Open File dialog and the view intent for the ble_device_
        // file.
        val lines = activity.exportLines(fragment, "ble_device")
        assertEquals(csvLine(BleDeviceData.getColumnNames()), lines[0])
        assertEquals(2, lines.size)
        assertTrue(lines[1], lines[1].startsWith("\"00:1E:C2:77:88:99\",\"AirTag\","))
    }
}

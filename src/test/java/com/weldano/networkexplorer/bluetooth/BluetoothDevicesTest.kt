/*
 * Tests the classic Bluetooth devices screen and defines the helpers the BLE tests share. Devices
 * are faked through Robolectric shadows and reach the app as ACTION_FOUND broadcasts while
 * discovery runs. Rows are read by binding the RecyclerView's adapter directly, and icons are
 * compared by the drawable resource they were made from. Some tests first store a device seen a
 * minute earlier, to show that the screen lists only the current scan. The tests cover the list,
 * the detail screen, the switched-off warning, class names for both data types, recreation after a
 * scan ends, and CSV export.
 */
package com.weldano.networkexplorer.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothClass.Device.Major
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Parcel
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.weldano.networkexplorer.MainActivity
import com.weldano.networkexplorer.R
import com.weldano.networkexplorer.dbase.DatabaseInjector
import com.weldano.networkexplorer.dbase.awaitDao
import com.weldano.networkexplorer.dbase.ble.BleDeviceData
import com.weldano.networkexplorer.dbase.bluetooth.BlueDeviceData
import com.weldano.networkexplorer.dbase.closeDatabases
import com.weldano.networkexplorer.idle
import com.weldano.networkexplorer.csvLine
import com.weldano.networkexplorer.exportLines
import com.weldano.networkexplorer.idleUntil
import com.weldano.networkexplorer.launchMain
import com.weldano.networkexplorer.open
import com.weldano.networkexplorer.rowTexts
import com.weldano.networkexplorer.textsOf
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowWifiManager

/**
 * Read on every use, so it always refers to the adapter Robolectric holds for the current test.
 */
internal val adapter: BluetoothAdapter get() = BluetoothAdapter.getDefaultAdapter()

/** A remote device as the system reports it: MAC, name and class (read from a Parcel, as BluetoothClass has no public constructor). */
internal fun device(mac: String, name: String?, deviceClass: Int): BluetoothDevice {
    val parcel = Parcel.obtain()
    // The class goes into the parcel as a single int, and the position is then reset, so
    // createFromParcel reads back exactly that value.
    parcel.writeInt(deviceClass)
    parcel.setDataPosition(0)
    return ShadowBluetoothDevice.newInstance(mac).also {
        shadowOf(it).setName(name)
        shadowOf(it).setBluetoothClass(BluetoothClass.CREATOR.createFromParcel(parcel))
        // The parcel is recycled only after the class has been read from it.
        parcel.recycle()
    }
}

/** Row [i] of the list, bound as the list would bind it. */
internal fun RecyclerView.row(i: Int): View {
    // The holder type is not known here, so the adapter is cast to the generic holder type in
    // order to bind; each call creates a new holder that is not attached to the list.
    @Suppress("UNCHECKED_CAST")
    val typed = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    return typed.createViewHolder(this, typed.getItemViewType(i)).also { typed.onBindViewHolder(it, i) }.itemView
}

/**
 * createdFromResId gives the resource the drawable was loaded from, so icons can be compared with
 * R.drawable values.
 */
internal fun View.iconId(id: Int): Int = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId

/**
 * Each row's class icon and signal icon. Robolectric's WifiManager.calculateSignalLevel ignores the RSSI and gives
 * the set share of the top level: at 0.5 the 4-step level is 1 (two bars) and the 100-step level 49.
 */
internal fun RecyclerView.rowIcons(): List<Pair<Int, Int>> =
    (0 until adapter!!.itemCount).map { row(it).run { iconId(R.id.category) to iconId(R.id.signal) } }

/** Switches the adapter on and tells the app as the system does. */
internal fun MainActivity.bluetoothOn() {
    // Enabling the shadow alone tells the app nothing; the STATE_ON broadcast is what turns the
    // screen on, and the idle lets its receiver and the scan start run.
    shadowOf(adapter).setEnabled(true)
    sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
    idle(100)
}

/**
 * Uses the JVM's default locale and time zone, as the screen does in the same run, so the two
 * texts agree.
 */
internal fun firstSeenText(time: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(time))

@RunWith(RobolectricTestRunner::class)
class BluetoothDevicesTest {
    // Puts the static signal share back and closes the databases, so settings from one test don't
    // reach the next.
    @After fun tearDown() {
        ShadowWifiManager.setSignalLevelInPercent(1f)
        closeDatabases()
    }

    // Sends a discovery result as the system does, with the RSSI as a short, the type that
    // EXTRA_RSSI carries.
    private fun found(device: BluetoothDevice, rssi: Int) {
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND)
            .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_RSSI, rssi.toShort()))
    }

    // Two found devices are listed with Galaxy first, though it was found second; each row shows
    // its class icon and a two-bar signal at share 0.5, and a tap passes the MAC, the
    // prefix-derived manufacturer and the RSSI.
    @Test
    fun listsTheDevicesFoundInDiscoveryAndOpensTheTappedOne() {
        shadowOf(adapter).setEnabled(true)
        ShadowWifiManager.setSignalLevelInPercent(0.5f)
        val activity = launchMain().get()
        val fragment = activity.open(R.id.bluetooth_devices) as BluetoothDevicesFragment
        // With the adapter already on, opening the screen starts discovery at once.
        assertTrue(adapter.isDiscovering)
        found(device("00:1B:63:11:22:33", "MacBook", Major.COMPUTER), -55)
        found(device("00:16:6C:44:55:66", "Galaxy", Major.PHONE), -80)

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.listView)
        assertTrue(idleUntil { list.adapter!!.itemCount == 2 })
        // Rows show names only, so the order checked here is the adapter's own, not the order the
        // devices were found in.
        assertEquals(listOf("Galaxy", "MacBook"), list.rowTexts())
        assertEquals(listOf(R.drawable.ic_action_phone to R.drawable.ic_action_wifi_2bars,
            R.drawable.ic_action_laptop to R.drawable.ic_action_wifi_2bars), list.rowIcons())

        list.row(0).performClick()
        idle(50)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(BluetoothDeviceActivity::class.java.name, next.component!!.className)
        val tapped = next.getParcelableExtra<BlueDeviceData>("key")!!
        assertEquals(listOf("00:16:6C:44:55:66", "Samsung Electronics", -80), listOf(tapped.macAddress, tapped.manufacturer, tapped.signalLevel))
    }

    // The title is the device name, and the content lists the name twice, then the MAC, class
    // name, manufacturer, RSSI in dBm and first-seen time, with the laptop icon for a computer.
    @Test
    fun detailShowsTheDevicesFields() {
        val device = BlueDeviceData("00:1B:63:11:22:33", "MacBook", 10, Major.COMPUTER, "Apple",
            1_700_000_000_000, 1_700_000_060_000, signalLevel = -55)
        val intent = Intent(RuntimeEnvironment.getApplication(), BluetoothDeviceActivity::class.java).putExtra("key", device)
        val activity = Robolectric.buildActivity(BluetoothDeviceActivity::class.java, intent).setup().get()
        val content = activity.findViewById<View>(android.R.id.content)
        assertEquals("MacBook", activity.title)
        assertEquals(listOf("MacBook", "MacBook", "00:1B:63:11:22:33", "Computer", "Apple", "-55 dBm",
            firstSeenText(1_700_000_000_000)), textsOf(content))
        assertEquals(R.drawable.ic_action_laptop, content.iconId(R.id.icon))
    }

    // Unlike the LE screen, the off state is seen through isDiscovering; turning Bluetooth on must
    // start discovery without reopening the screen.
    @Test
    fun warnsWhileOffThenScansWhenSwitchedOnListingOnlyThisScan() {
        val repo = DatabaseInjector.provideBlueDeviceRepository()
        val before = System.currentTimeMillis() - 60_000
        repo.insertBlueDevices(listOf(BlueDeviceData("00:03:93:00:00:01", "Old iMac", firstSeen = before, lastSeen = before)))
        awaitDao({ repo.blueDeviceDao.get("00:03:93:00:00:01") }) { it.isNotEmpty() }

        val activity = launchMain().get()
        val view = activity.open(R.id.bluetooth_devices)!!.requireView()
        assertEquals(listOf(activity.getString(R.string.warning_bluedisabled), activity.getString(R.string.warning_msg_bluedisabled)),
            textsOf(view))
        // While the adapter is off, no discovery is started.
        assertTrue(!adapter.isDiscovering)

        activity.bluetoothOn()
        assertTrue(adapter.isDiscovering)
        found(device("00:16:6C:44:55:66", "Galaxy", Major.PHONE), -80)
        val list = view.findViewById<RecyclerView>(R.id.listView)
        assertTrue(idleUntil { list.adapter!!.itemCount > 0 })
        idle(500)
        assertEquals(listOf("Galaxy"), list.rowTexts())
    }

    // Both data classes map a major class to the same name; the last key is not one of the Major
    // constants and reads as Unknown, the same as MISC.
    @Test
    fun classNamesFollowTheMajorClass() {
        val names = mapOf(Major.MISC to "Unknown", Major.COMPUTER to "Computer", Major.PHONE to "Phone",
            Major.NETWORKING to "Networking", Major.AUDIO_VIDEO to "Audio/Video", Major.PERIPHERAL to "Peripheral",
            Major.IMAGING to "Imaging", Major.WEARABLE to "Wearable", Major.TOY to "Toy", Major.HEALTH to "Health",
            Major.UNCATEGORIZED to "Uncategorized", 0x0104 to "Unknown")
        // mapValues keeps the keys, so one equality check covers every entry, and a failure prints
        // the whole table.
        assertEquals(names, names.mapValues { BlueDeviceData(deviceClass = it.key).getClassName() })
        assertEquals(names, names.mapValues { BleDeviceData(deviceClass = it.key).getClassName() })
    }

    // After discovery ends the list stays, and a recreated activity reloads the same row rather
    // than an empty list or the older stored device.
    @Test
    fun aFinishedScanKeepsItsListWhenRecreated() {
        val repo = DatabaseInjector.provideBlueDeviceRepository()
        val before = System.currentTimeMillis() - 60_000
        repo.insertBlueDevices(listOf(BlueDeviceData("00:03:93:00:00:01", "Old iMac", firstSeen = before, lastSeen = before)))
        awaitDao({ repo.blueDeviceDao.get("00:03:93:00:00:01") }) { it.isNotEmpty() }
        shadowOf(adapter).setEnabled(true)
        val controller = launchMain()
        controller.get().open(R.id.bluetooth_devices)
        found(device("00:16:6C:44:55:66", "Galaxy", Major.PHONE), -80)
        // Idles 21 s of looper time, in the helper's 50 ms steps, so the scan has run its course
        // before the list is read.
        idle(21000)
        val list = controller.get().findViewById<RecyclerView>(R.id.listView)
        assertEquals(listOf("Galaxy"), list.rowTexts())

        // recreate destroys and rebuilds the activity and its fragments, so the list is looked up
        // again on the new activity.
        controller.recreate()
        val recreated = controller.get().findViewById<RecyclerView>(R.id.listView)
        // The rebuilt screen loads its rows asynchronously, so the test polls before it compares
        // them.
        assertTrue(idleUntil { recreated.adapter!!.itemCount > 0 })
        idle(500)
        assertEquals(listOf("Galaxy"), recreated.rowTexts())
    }

    // The one found device gives a header line and a single data row, which starts with its MAC
    // and name.
    @Test
    fun exportWritesTheScansDevices() {
        shadowOf(adapter).setEnabled(true)
        val activity = launchMain().get()
        val fragment = activity.open(R.id.bluetooth_devices) as BluetoothDevicesFragment
        found(device("00:1B:63:11:22:33", "MacBook", Major.COMPUTER), -55)
        assertTrue(idleUntil { activity.findViewById<RecyclerView>(R.id.listView).adapter!!.itemCount == 1 })
        val lines = activity.exportLines(fragment, "blue_device")
        assertEquals(csvLine(BlueDeviceData.getColumnNames()), lines[0])
        assertEquals(2, lines.size)
        assertTrue(lines[1], lines[1].startsWith("\"00:1B:63:11:22:33\",\"MacBook\","))
    }
}

/*
 * Drives WifiDevicesScanner over a fake subnet by calling its private deviceFound directly. Each
 * test then checks the counts sent to the listener, the queue of unsaved records, the rows in the
 * device database, and the block bounds and posted work on the main looper. The cases are batched
 * saving, stepping to the next 256-address block, stopping mid-sweep, and the repeated-MAC stop
 * that applies only below Android 10.
 */
package com.weldano.networkexplorer.wifidevice

import android.os.Build
import android.os.Looper
import com.weldano.networkexplorer.dbase.DatabaseInjector
import com.weldano.networkexplorer.dbase.awaitDao
import com.weldano.networkexplorer.dbase.closeDatabases
import com.weldano.networkexplorer.netutils.DeviceInfo
import com.weldano.networkexplorer.netutils.SubnetInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

// The probe results are handed to the scanner's deviceFound directly: nothing is probed.
@RunWith(RobolectricTestRunner::class)
class WifiDevicesScannerTest {
    @After fun tearDown() = closeDatabases()

    private val start = SubnetInfo.ipToInt("127.0.62.0")
    private var ticks = 0
    private val listener = object : WifiDevicesScannerListener { override fun onDeviceScanned() { ticks++ } }
    private val stored get() = DatabaseInjector.provideWifiDeviceRepository().wifiDeviceDao

    /**
     * The subnet runs from start to start + size - 1, so size 256 covers one block and 512 covers
     * two.
     */
    private fun scanner(size: Long) = WifiDevicesScanner(listener, object : SubnetInfo() {
        override fun getSubnetStartIp() = start
        override fun getSubnetEndIp() = start + size - 1
    }, DeviceInfo())

    /**
     * deviceFound is private, so it is called by reflection with the address n places past start.
     */
    private fun WifiDevicesScanner.found(n: Long, mac: String = "") =
        javaClass.getDeclaredMethod("deviceFound", DeviceData::class.java).also { it.isAccessible = true }
            .invoke(this, DeviceData(SubnetInfo().longToIp(start + n), mac))

    private fun WifiDevicesScanner.field(name: String): Any? =
        javaClass.getDeclaredField(name).also { it.isAccessible = true }.get(this)

    /**
     * Waits until at least count rows are stored and returns how many there are, so a larger total
     * still fails the equality check.
     */
    private fun rows(count: Int) = awaitDao({ stored.getWifiDevices("") }) { it.size >= count }.size

    @Test
    fun savesInGrowingBatchesAndFlushesTheRestWhenTheLastAddressAnswers() {
        val scanner = scanner(256)
        val queued = (0L until 20).map { scanner.found(it, "02:00:00:00:01:%02x".format(it)); (scanner.field("wifiDevices") as List<*>).size }
        // One at a time for the first 12, then batches of 2, 4, 8, ...
        assertEquals(List(12) { 0 } + listOf(1, 0, 1, 2, 3, 0, 1, 2), queued)
        // Twelve records are saved singly, then batches of 2 (13th and 14th) and 4 (15th to 18th)
        // give 12 + 2 + 4 = 18 rows. The 19th and 20th stay queued.
        assertEquals(18, rows(18))
        // Addresses that did not answer count, but add nothing; the last one flushes the queue.
        (20L until 256).forEach { scanner.found(it) }
        assertEquals(256, ticks)
        assertEquals(20, rows(20))
        // After the last address, the scanner drops its listener and posts no further block.
        assertNull(scanner.field("wifiDevicesScannerListener"))
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle)
    }

    @Test
    fun stepsToTheNextBlockOnlyWhenTheWholeBlockHasAnswered() {
        val scanner = scanner(512)
        (0L until 255).forEach { scanner.found(it) }
        // With one answer missing, the block is not done: the end stays at start + 255 and nothing
        // is posted.
        assertEquals(start + 255, scanner.field("endIP"))
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle)
        scanner.found(255)
        assertEquals(listOf(start + 256, start + 511), listOf(scanner.field("startIP"), scanner.field("endIP")))
        // The next block is posted; stopping drops it and ignores late answers.
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle)
        scanner.stopDiscovery()
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle)
        scanner.found(256, "02:00:00:00:02:01")
        assertEquals(256, ticks)
        assertEquals(0, (scanner.field("wifiDevices") as List<*>).size)
    }

    @Test
    fun stoppingMidSweepWritesTheQueuedRecords() {
        val scanner = scanner(256)
        (0L until 13).forEach { scanner.found(it, "02:00:00:00:04:%02x".format(it)) }
        assertEquals(1, (scanner.field("wifiDevices") as List<*>).size)
        scanner.stopDiscovery()
        // The 13th record, still queued, is written by stopDiscovery, giving 12 + 1 rows.
        assertEquals(13, rows(13))
    }

    private fun scannerBeforeAndroid10(size: Long): WifiDevicesScanner {
        val sdk = Build.VERSION.SDK_INT
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
        // SDK_INT is changed only while the scanner is built, and the finally restores it even if
        // construction throws. The scanner keeps the older-platform behaviour afterwards.
        return try { scanner(size) } finally { ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk) }
    }

    @Test
    fun aMacSeenEightTimesStopsTheSweepBeforeAndroid10Only() {
        val old = scannerBeforeAndroid10(256)
        (0L until 8).forEach { old.found(it, "02:00:00:00:03:01") }
        old.found(8, "02:00:00:00:03:02")
        // The eighth sighting of one MAC ends the sweep, so the ninth answer is neither counted
        // nor stored. The eight sightings leave one row.
        assertEquals(8, ticks)
        assertEquals(1, rows(1))

        ticks = 0
        val new = scanner(256)
        (10L until 22).forEach { new.found(it, "00:00:00:00:00:00") }
        assertEquals(12, ticks)
        // On the running platform, twelve answers sharing one MAC all count and all store, adding
        // 12 rows to the earlier 1.
        assertEquals(13, rows(13))

        // A repeated MAC as the block's last answer still finishes the sweep.
        val repeatLast = scannerBeforeAndroid10(256)
        repeatLast.found(0, "02:00:00:00:03:03")
        (1L until 255).forEach { repeatLast.found(it) }
        repeatLast.found(255, "02:00:00:00:03:03")
        assertNull(repeatLast.field("wifiDevicesScannerListener"))
    }
}

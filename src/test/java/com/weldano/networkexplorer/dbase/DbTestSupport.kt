package com.weldano.networkexplorer.dbase

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.weldano.networkexplorer.MainApp
import com.weldano.networkexplorer.dbase.ble.BleDeviceDatabase
import com.weldano.networkexplorer.dbase.bluetooth.BlueDeviceDatabase
import com.weldano.networkexplorer.dbase.bonjour.BonjourServiceDatabase
import com.weldano.networkexplorer.dbase.upnp.UpnpDeviceDatabase
import com.weldano.networkexplorer.dbase.wifidevice.WifiDeviceDatabase
import com.weldano.networkexplorer.dbase.wifidirect.WifiDirectDeviceDatabase
import com.weldano.networkexplorer.dbase.wifinetwork.WifiNetworkDatabase
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.robolectric.Shadows.shadowOf

// Repositories write on their own threads: poll (bounded) until the expected state shows.
private const val TIMEOUT_MS = 5000L
private val reader = Executors.newSingleThreadExecutor()

/** Runs [read] off the main thread (Room refuses blocking queries there) until [done] holds. */
fun <T> awaitDao(read: () -> T, done: (T) -> Boolean): T {
    val end = System.currentTimeMillis() + TIMEOUT_MS
    while (true) {
        val value = reader.submit(read).get(TIMEOUT_MS, TimeUnit.SECONDS)
        if (done(value) || System.currentTimeMillis() > end) return value
        Thread.sleep(20)
    }
}

/** Observes [live] and idles the main looper until its value satisfies [done]. */
fun <T> awaitLive(live: LiveData<T>, done: (T) -> Boolean): T? {
    val observer = Observer<T> { }
    live.observeForever(observer)
    try {
        val end = System.currentTimeMillis() + TIMEOUT_MS
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val value = live.value
            if ((value != null && done(value)) || System.currentTimeMillis() > end) return value
            Thread.sleep(20)
        }
    } finally {
        live.removeObserver(observer)
    }
}

/** The databases are process-wide singletons: drop them so each test opens its own files. */
fun closeDatabases() {
    val c = MainApp.context
    BleDeviceDatabase.getInstance(c)?.close(); BleDeviceDatabase.destroyInstance()
    BlueDeviceDatabase.getInstance(c)?.close(); BlueDeviceDatabase.destroyInstance()
    BonjourServiceDatabase.getInstance(c)?.close(); BonjourServiceDatabase.destroyInstance()
    UpnpDeviceDatabase.getInstance(c)?.close(); UpnpDeviceDatabase.destroyInstance()
    WifiDeviceDatabase.getInstance(c)?.close(); WifiDeviceDatabase.destroyInstance()
    WifiDirectDeviceDatabase.getInstance(c)?.close(); WifiDirectDeviceDatabase.destroyInstance()
    WifiNetworkDatabase.getInstance(c)?.close(); WifiNetworkDatabase.destroyInstance()
}

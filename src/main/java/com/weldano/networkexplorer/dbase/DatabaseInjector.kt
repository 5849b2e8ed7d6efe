/*
 * Builds a repository for each kind of stored scan result. Every provider gets the database for
 * that data type using the application context held by MainApp, takes its DAO and wraps it in a
 * new repository. The `!!` makes a provider throw NullPointerException when getInstance returns
 * null. Each call returns a fresh repository object, so callers decide whether to keep one.
 */
package com.weldano.networkexplorer.dbase

import com.weldano.networkexplorer.MainApp
import com.weldano.networkexplorer.dbase.ble.BleDeviceDatabase
import com.weldano.networkexplorer.dbase.ble.BleDeviceRepository
import com.weldano.networkexplorer.dbase.bluetooth.BlueDeviceDatabase
import com.weldano.networkexplorer.dbase.bluetooth.BlueDeviceRepository
import com.weldano.networkexplorer.dbase.bonjour.BonjourServiceDatabase
import com.weldano.networkexplorer.dbase.bonjour.BonjourServiceRepository
import com.weldano.networkexplorer.dbase.upnp.UpnpDeviceDatabase
import com.weldano.networkexplorer.dbase.upnp.UpnpDeviceRepository
import com.weldano.networkexplorer.dbase.wifidevice.WifiDeviceDatabase
import com.weldano.networkexplorer.dbase.wifidevice.WifiDeviceRepository
import com.weldano.networkexplorer.dbase.wifidirect.WifiDirectDeviceDatabase
import com.weldano.networkexplorer.dbase.wifidirect.WifiDirectDeviceRepository
import com.weldano.networkexplorer.dbase.wifinetwork.WifiNetworkDatabase
import com.weldano.networkexplorer.dbase.wifinetwork.WifiNetworkRepository

import kotlin.jvm.JvmStatic

object DatabaseInjector {

    /**
     * Every provider below follows the same order: database, then DAO, then repository. A new data
     * type needs another method of this shape.
     */
    fun provideBlueDeviceRepository(): BlueDeviceRepository {
        return BlueDeviceDatabase.getInstance(MainApp.context)!!.blueDeviceDao().let {
            BlueDeviceRepository(it)
        }
    }

    fun provideBleDeviceRepository(): BleDeviceRepository {
        return BleDeviceDatabase.getInstance(MainApp.context)!!.bleDeviceDao().let {
            BleDeviceRepository(it)
        }
    }

    fun provideWifiNetworkRepository(): WifiNetworkRepository {
        return WifiNetworkDatabase.getInstance(MainApp.context)!!.wifiNetworkDao().let {
            WifiNetworkRepository(it)
        }
    }

    fun provideWifiDeviceRepository(): WifiDeviceRepository {
        return WifiDeviceDatabase.getInstance(MainApp.context)!!.wifiDeviceDao().let {
            WifiDeviceRepository(it)
        }
    }

    fun provideWifiDirectDeviceRepository(): WifiDirectDeviceRepository {
        return WifiDirectDeviceDatabase.getInstance(MainApp.context)!!.wifiDirectDeviceDao().let {
            WifiDirectDeviceRepository(it)
        }
    }

    /**
     * JvmStatic lets Java code call this as a static method on DatabaseInjector; from Java, the
     * other providers have to be reached through INSTANCE.
     */
    @JvmStatic
    fun provideBonjourServiceRepository(): BonjourServiceRepository {
        return BonjourServiceDatabase.getInstance(MainApp.context)!!.bonjourServiceDao().let {
            BonjourServiceRepository(it)
        }
    }

    fun provideUpnpDeviceRepository(): UpnpDeviceRepository {
        return UpnpDeviceDatabase.getInstance(MainApp.context)!!.upnpDeviceDao().let {
            UpnpDeviceRepository(it)
        }
    }

}

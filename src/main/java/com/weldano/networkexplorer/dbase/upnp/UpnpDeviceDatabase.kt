/*
 * Room database holding the upnp_device table. Its wrapper methods each delegate to the DAO, and
 * the companion keeps one lazily built instance for the process, which destroyInstance can drop.
 */
package com.weldano.networkexplorer.dbase.upnp

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.weldano.networkexplorer.dbase.bluetooth.BlueDeviceDatabase

@Database(entities = [UpnpDeviceData::class], version = 1)
abstract class UpnpDeviceDatabase : RoomDatabase() {

    abstract fun upnpDeviceDao(): UpnpDeviceDao

    fun insert(upnpDeviceData: UpnpDeviceData) {
        upnpDeviceDao().insert(upnpDeviceData)
    }

    fun deleteAll() {
        upnpDeviceDao().deleteAll()
    }

    fun getAll(): LiveData<List<UpnpDeviceData>> {
        return upnpDeviceDao().getAll()
    }

    fun get(ip: String): List<UpnpDeviceData> {
        return upnpDeviceDao().get(ip)
    }

    companion object {
        @Volatile
        private var INSTANCE: UpnpDeviceDatabase? = null

        /**
         * The first call builds the database from the application context so that no Activity is
         * held. Later calls return the cached instance.
         */
        fun getInstance(context: Context): UpnpDeviceDatabase? {
            if (INSTANCE == null) {
                synchronized(BlueDeviceDatabase::class.java) {
                    if (INSTANCE == null)
                        INSTANCE = Room.databaseBuilder(context.applicationContext,
                            UpnpDeviceDatabase::class.java, "upnp_device.db" )
                            .build()
                }
            }
            return INSTANCE
        }

        /**
         * This only drops the reference. The next getInstance builds a new database object.
         */
        fun destroyInstance() {
            INSTANCE = null
        }
    }
}

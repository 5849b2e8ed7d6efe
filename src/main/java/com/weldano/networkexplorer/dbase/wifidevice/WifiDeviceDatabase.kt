/*
 * Provides one shared Room database, stored in the file wifi_device.db, that holds WifiDeviceData
 * rows and hands out WifiDeviceDao for them; getInstance builds it on the first call and returns
 * the cached object after that.
 */
package com.weldano.networkexplorer.dbase.wifidevice

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = arrayOf(WifiDeviceData::class), version = 1)
abstract class WifiDeviceDatabase: RoomDatabase() {
    abstract fun wifiDeviceDao(): WifiDeviceDao

    companion object {
        @Volatile
        private var instance: WifiDeviceDatabase? = null
        const val DB_NAME = "wifi_device.db"

        fun getInstance(context: Context): WifiDeviceDatabase? {
            if (instance == null) {
                synchronized(WifiDeviceDatabase::class.java) {
                    if (instance == null)
                        instance = Room.databaseBuilder(
                            context.applicationContext,
                            WifiDeviceDatabase::class.java,
                            DB_NAME
                        ).build()
                }
            }
            return instance
        }

        /**
         * Only clears the cached reference, so the next getInstance call builds a new database
         * object.
         */
        fun destroyInstance() {
            instance = null
        }
    }
}

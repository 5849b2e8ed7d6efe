/*
 * Provides one shared Room database, kept in its own file wifidirect_device.db apart from the
 * Wi-Fi device database, that holds WifiDirectDeviceData rows and hands out their DAO.
 */
package com.weldano.networkexplorer.dbase.wifidirect

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = arrayOf(WifiDirectDeviceData::class), version = 1)
abstract class WifiDirectDeviceDatabase: RoomDatabase() {
    abstract fun wifiDirectDeviceDao(): WifiDirectDeviceDao

    companion object {
        @Volatile
        private var instance: WifiDirectDeviceDatabase? = null
        const val DB_NAME = "wifidirect_device.db"

        /**
         * Builds the database from the application context on first use, so the cached object
         * holds no activity, and returns that same object on later calls.
         */
        fun getInstance(context: Context): WifiDirectDeviceDatabase? {
            if (instance == null) {
                synchronized(WifiDirectDeviceDatabase::class.java) {
                    if (instance == null)
                        instance = Room.databaseBuilder(
                            context.applicationContext,
                            WifiDirectDeviceDatabase::class.java,
                            DB_NAME
                        ).build()
                }
            }
            return instance
        }

        fun destroyInstance() {
            instance = null
        }
    }
}

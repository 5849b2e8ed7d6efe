/*
 * Room database holding only the ble_device table. It is built lazily as one shared instance
 * stored in ble_device.db, and it exposes the DAO.
 */
package com.weldano.networkexplorer.dbase.ble

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [BleDeviceData::class], version = 1)

abstract class BleDeviceDatabase : RoomDatabase() {

    abstract fun bleDeviceDao(): BleDeviceDao

    /**
     * Reads the companion's INSTANCE rather than this object, so it is null until getInstance has
     * built one.
     */
    val name: String?
        get() {
            val db = INSTANCE
            return db?.openHelper?.databaseName
        }

    /*
    The singleton pattern ensures that we only have one instance of the database in our app.
     */

    companion object {
        const val DB_NAME = "ble_device.db"

        @Volatile
        private var INSTANCE: BleDeviceDatabase? = null

        fun getInstance(context: Context): BleDeviceDatabase? {
            if (INSTANCE == null) {
                synchronized(BleDeviceDatabase::class.java) {
                    // Uses the application context so the database does not hold on to an activity
                    // or service.
                    if (INSTANCE == null)
                        INSTANCE = Room.databaseBuilder(context.applicationContext,
                                BleDeviceDatabase::class.java, DB_NAME)
                                .build()
                }
            }
            return INSTANCE
        }

        fun destroyInstance() {
            INSTANCE = null
        }
    }
}

/*
 * Provides one shared Room database holding BlueDeviceData rows, built lazily from the application
 * context and exposing BlueDeviceDao. When a version 1 file already exists, opening it runs
 * MIGRATION_1_2, which adds the signal-level columns that the version 2 schema expects.
 */
package com.weldano.networkexplorer.dbase.bluetooth

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Version 2 must equal the end version of MIGRATION_1_2 so that an existing version 1 file is
 * upgraded in place.
 */
@Database(entities = [BlueDeviceData::class], version = 2)
abstract class BlueDeviceDatabase : RoomDatabase() {

    companion object {
        const val DB_NAME = "blue_device.db"

        //
        // singleton database instance
        //
        @Volatile
        private var INSTANCE: BlueDeviceDatabase? = null


        //
        // get instance of singleton database
        //
        fun getInstance(context: Context): BlueDeviceDatabase? {
            if (INSTANCE == null) {
                synchronized(BlueDeviceDatabase::class.java) {
                    // The application context is used so the long-lived instance does not keep an
                    // activity alive.
                    if (INSTANCE == null)
                        INSTANCE = Room.databaseBuilder(context.applicationContext, BlueDeviceDatabase::class.java, DB_NAME)
                                .addMigrations(MIGRATION_1_2)
                                .build()
                }
            }

            return INSTANCE
        }

        //
        // release singleton instance
        //
        fun destroyInstance() {
            // Only drops the reference, so the next getInstance builds a fresh instance; the old
            // one is not closed here.
            INSTANCE = null
        }


        //
        // db migration from version 1 to 2
        //
        val MIGRATION_1_2 = object : Migration(1,2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Each column is a nullable INTEGER with no default, so rows written under version
                // 1 read back null in these fields.
                database.execSQL("ALTER TABLE 'blue_device' ADD COLUMN 'fine_signal_level' INTEGER")
                database.execSQL("ALTER TABLE 'blue_device' ADD COLUMN 'coarse_signal_level' INTEGER")
                database.execSQL("ALTER TABLE 'blue_device' ADD COLUMN 'signal_level' INTEGER")
            }
        }
    }


    abstract fun blueDeviceDao(): BlueDeviceDao
}

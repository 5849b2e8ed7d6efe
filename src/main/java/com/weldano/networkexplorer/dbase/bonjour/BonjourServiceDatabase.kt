/*
 * Room database holding the bonjour_service table. It keeps one cached instance, built lazily from
 * the application context, and registers the migration from schema version 1 to 2. Callers reach
 * the DAO through getInstance(context)?.bonjourServiceDao(). destroyInstance drops the cached
 * reference, so the next getInstance call builds a new database object.
 */
package com.weldano.networkexplorer.dbase.bonjour

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.weldano.networkexplorer.dbase.bluetooth.BlueDeviceDatabase

/**
 * Version 2 must equal MIGRATION_1_2's end version, so an existing version-1 file is upgraded
 * instead of failing to open.
 */
@Database(entities = [BonjourServiceData::class], version = 2)
abstract class BonjourServiceDatabase : RoomDatabase() {
    abstract fun bonjourServiceDao() : BonjourServiceDao

    companion object {
        const val DB_NAME = "bonjour_service.db"
        @Volatile
        private var INSTANCE : BonjourServiceDatabase? = null

        fun getInstance(context: Context) : BonjourServiceDatabase? {
            if (INSTANCE == null)
            {
                synchronized(BlueDeviceDatabase::class.java) {
                    // applicationContext keeps the cached instance from holding on to the caller's
                    // Activity or Service.
                    if (INSTANCE == null)
                        INSTANCE = Room.databaseBuilder(context.applicationContext, BonjourServiceDatabase::class.java, DB_NAME)
                            .addMigrations(MIGRATION_1_2).build()
                }
            }
            return INSTANCE
        }

        /**
         * Existing rows get NULL in the three new columns, which map to the nullable firstSeen,
         * customName and comments fields.
         */
        val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE 'bonjour_service' ADD COLUMN 'first_seen' INTEGER")
                database.execSQL("ALTER TABLE 'bonjour_service' ADD COLUMN 'custom_name' TEXT")
                database.execSQL("ALTER TABLE 'bonjour_service' ADD COLUMN 'comments' TEXT")
            }
        }

        fun destroyInstance() {
            INSTANCE = null
        }
    }
}

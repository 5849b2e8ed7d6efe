/*
 * Defines the Room database that holds the wifi_network table and keeps one lazily built instance
 * in the companion. getInstance builds that instance from the given context on its first call.
 * destroyInstance drops it, so the next call builds a fresh one.
 */
package com.weldano.networkexplorer.dbase.wifinetwork

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [WifiNetworkData::class], version = 1)
abstract class WifiNetworkDatabase : RoomDatabase()
{
    abstract fun wifiNetworkDao(): WifiNetworkDao

    companion object
	{
		/**
		 * Name of the database file.
		 */
        const val DB_NAME = "wifi_network.db"

		/**
		 * Instance of the wifi network database.
		 */
        @Volatile
        private var instance: WifiNetworkDatabase? = null

		/**
		 * Get the database instance for this database. If necessary
		 * the database will be initialized.
		 */
        fun getInstance( context: Context ) : WifiNetworkDatabase?
		{
            if( instance == null )
			{
                synchronized( WifiNetworkDatabase::class.java )
				{
                    if (instance == null)
                        instance = Room.databaseBuilder(
                                        context, WifiNetworkDatabase::class.java, DB_NAME
                                   ).build()
                }
            }
            // Once built this is never null, though the declared type is nullable, so callers
            // chain with ?.
            return instance
        }

		/**
		 * Destroy the database.
		 */
        fun destroyInstance()
		{
			instance = null
		}
    }
}

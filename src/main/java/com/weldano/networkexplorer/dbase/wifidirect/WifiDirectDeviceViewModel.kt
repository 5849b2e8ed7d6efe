/*
 * Hands wifi_direct_device rows to the UI as LiveData from the database that
 * WifiDirectDeviceDatabase.getInstance returns. Callers must go through create, which fetches the
 * activity-scoped instance and then runs init. Until init has stored db, both query methods return
 * null rather than LiveData.
 */
package com.weldano.networkexplorer.dbase.wifidirect

import android.content.Context

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders

import com.weldano.networkexplorer.MainApp

class WifiDirectDeviceViewModel : ViewModel()
{
	/**
	 *  A reference to the database used by this app. This is the central
	 *  access point for all database related interactions in the app.
	 */
	private var db: WifiDirectDeviceDatabase? = null

	/**
	 * Initialize the view model.
	 */
	private fun init(context: Context)
	{
		db = WifiDirectDeviceDatabase.getInstance( context )
	}

	/**
	 * Get the list of all object in from the wifi_direct_device table.
	 */
	fun getWifiDirectDevices() : LiveData<List<WifiDirectDeviceData>>?
	{
		return db?.wifiDirectDeviceDao()?.getAll()
	}

	/**
	 * Get the list of all object in from the wifi_direct_device table for a given time range.
	 */
	fun getWifiDirectDevices(timeStarted: Long) : LiveData<List<WifiDirectDeviceData>>?
	{
		return db?.wifiDirectDeviceDao()?.getWifiDirectDevices(
			timeStarted
		)
	}


	companion object
	{
		/**
		 * Create this view model.
		 */
		fun create(activity: FragmentActivity) : WifiDirectDeviceViewModel
		{
			// ViewModelProviders returns the same instance for the same activity, so init may run
			// again on an existing view model; it just reassigns db.
			val viewModel = ViewModelProviders.of( activity ).get( WifiDirectDeviceViewModel::class.java )
			viewModel.init( MainApp.context )
			return viewModel
		}
	}

}

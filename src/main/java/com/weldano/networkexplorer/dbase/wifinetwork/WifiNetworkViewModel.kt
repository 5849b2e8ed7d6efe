/*
 * Exposes wifi_network rows to the UI as LiveData, ordered by fine_signal_level, highest first.
 * create gets the activity-scoped instance and calls init to fetch the database. Before that, db
 * is null and both getters return null.
 */
package com.weldano.networkexplorer.dbase.wifinetwork

import android.content.Context

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders

import com.weldano.networkexplorer.MainApp

class WifiNetworkViewModel : ViewModel()
{
	/**
	 *  A reference to the database used by this app. This is the central
	 *  access point for all database related interactions in the app.
	 */
	private var db: WifiNetworkDatabase? = null

	/**
	 * Initialize the view model.
	 */
	private fun init(context: Context)
	{
		db = WifiNetworkDatabase.getInstance( context )
	}

	/**
	 * Get the list of all object in from the wifi_network table.
	 */
	fun getWifiNetworks() : LiveData<List<WifiNetworkData>>?
	{
		return db?.wifiNetworkDao()?.getAll()
	}

	/**
	 * Get the list of all object in from the wifi_network table for a given time range.
	 */
	fun getWifiNetworks(timeStarted: Long) : LiveData<List<WifiNetworkData>>?
	{
		// A row qualifies when last_seen is at or after timeStarted, so passing a scan start time
		// shows only networks seen since then.
		return db?.wifiNetworkDao()?.getWifiNetworks(
			timeStarted
		)
	}

	companion object
	{
		/**
		 * Create this view model.
		 */
		fun create(activity: FragmentActivity) : WifiNetworkViewModel
		{
			val viewModel = ViewModelProviders.of( activity ).get( WifiNetworkViewModel::class.java )
			viewModel.init( MainApp.context )
			return viewModel
		}
	}

}

/*
 * Gives the UI a LiveData list of Bonjour services for one SSID. create fetches the
 * activity-scoped ViewModel, binds it to the shared database through the application context, and
 * returns it. getServices returns null until init has run, so instances must come from create.
 */
package com.weldano.networkexplorer.dbase.bonjour

import android.content.Context

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders

import com.weldano.networkexplorer.MainApp

class BonjourServiceViewModel : ViewModel() {
    private var db: BonjourServiceDatabase? = null

    private fun init(context: Context) {
        db = BonjourServiceDatabase.getInstance(context)
    }

    fun getServices(ssid: String): LiveData<List<BonjourServiceData>>? {
        return db?.bonjourServiceDao()?.getAll(ssid)
    }

    companion object {
        fun create(activity: FragmentActivity): BonjourServiceViewModel {
            val viewModel = ViewModelProviders.of(activity).get(BonjourServiceViewModel::class.java)
            viewModel.init(MainApp.context)
            return viewModel
        }
    }
}

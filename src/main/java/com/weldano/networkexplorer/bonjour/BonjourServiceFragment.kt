/*
 * Shows the details of one discovered Bonjour service in a full-screen fragment. onCreateView
 * installs the layout's toolbar as the action bar with a back arrow. It then reads a
 * BonjourServiceData parcel stored under "key" in the hosting activity's intent extras and hands
 * it to initializeView, which fills the text fields and the icon. Pressing the back arrow goes back
 * as the back key does and hides the up arrow again.
 */
package com.weldano.networkexplorer.bonjour

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.weldano.networkexplorer.R
import com.weldano.networkexplorer.dbase.bonjour.BonjourServiceData
import com.weldano.networkexplorer.uiutils.setImageDrawable
import com.weldano.networkexplorer.uiutils.setTextView
import com.weldano.networkexplorer.utils.log_method

class BonjourServiceFragment : androidx.fragment.app.Fragment() {


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_bonjour_service, container, false)

        // back icon
        val toolbar : Toolbar = view.findViewById(R.id.toolbar)
        // The host must be an AppCompatActivity; this cast throws otherwise.
        val activity = (activity as AppCompatActivity)
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        activity.setSupportActionBar(toolbar)
        // The back arrow reaches onOptionsItemSelected only with the menu callbacks on.
        setHasOptionsMenu(true)


        // fill in the data
        val extras = activity?.intent?.extras
        if(extras != null) {
            // With no extras or no parcel, the layout is returned with its default contents.
            var bonjourService = extras.getParcelable<BonjourServiceData>("key")
            if(bonjourService != null) {
                initializeView(bonjourService, view)
            }
        }

        return view
    }


    /**
     * Initializes the view using the bonjour service object.
     * The data is taken from the properties of the bonjour service object
     * and copied onto the UI elements of the view.
     */
    fun initializeView(bonjourService: BonjourServiceData?, rootView : View) {

        if(bonjourService != null) {

            setTextView(rootView, R.id.preferredName, bonjourService!!.getPreferredServiceName())
            setTextView(rootView, R.id.serviceName, bonjourService!!.serviceName)
            setTextView(rootView, R.id.fnName, bonjourService!!.fnName)
            setTextView(rootView, R.id.ip, bonjourService!!.ip)
            setTextView(rootView, R.id.regType, bonjourService!!.regType)
            setTextView(rootView, R.id.domain, bonjourService!!.domain)
            setTextView(rootView, R.id.hostName, bonjourService!!.hostname)
            setTextView(rootView, R.id.flags, bonjourService!!.flags)
            setTextView(rootView, R.id.port, bonjourService!!.port)
            setTextView(rootView, R.id.ipv6, bonjourService!!.ipv6)

            setTextView(rootView, R.id.firstSeen, bonjourService!!.formattedFirstSeen())


            // The icon is chosen by matching the registration type against the bundled icon names.
            // getBitmapDrawable falls back to the generic icon and returns null only when loading
            // fails, in which case the layout's own image stays.
            var bitmapDrawable: BitmapDrawable? = BonjourIconManager.getBitmapDrawable(bonjourService!!.regType)
            if(bitmapDrawable != null) {
                setImageDrawable(rootView, R.id.icon, bitmapDrawable)
            }


        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }


    /** To receive options menu callbacks  */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        val id = item.itemId
        if (id == android.R.id.home) {

            // Goes back as the back key does: pops the back stack, or closes the detail activity
            // when it has none.
            activity?.onBackPressed()

            // A popped fragment has no activity any more.
            val activity = activity as? AppCompatActivity
            val actionBar = activity?.getSupportActionBar()
            if (actionBar != null) {
                // Turns the up arrow off so the screen shown after the pop does not keep it.
                actionBar.setDisplayHomeAsUpEnabled(false)
            }

            return true
        }

        // The settings item is reported as handled but nothing is done while this fragment is
        // shown.
        if (id == R.id.action_settings) {
            return true
        }

        // Returning false lets other handlers process the item.
        return false
    }


    override fun onPause() {
        log_method(this, object{}.javaClass.getName())
        super.onPause()
    }
}

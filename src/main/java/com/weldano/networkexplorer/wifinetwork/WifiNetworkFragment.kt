/*
 * Shows the details of one Wi-Fi network that the hosting activity's intent carries under "key".
 * onCreateView picks a fuller layout when that network is the current connection, installs the
 * layout's toolbar as the support action bar, and then fills text fields, a signal-bar icon and a
 * signal strength graph from the network data. The graph is registered as a lifecycle observer of
 * this fragment and then given the network's name and level. Pressing up pops the fragment back
 * stack and hides the up arrow.
 */
package com.weldano.networkexplorer.wifinetwork

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.weldano.networkexplorer.R
import com.weldano.networkexplorer.SignalStrengthGraph
import com.weldano.networkexplorer.dbase.wifinetwork.WifiNetworkData
import com.weldano.networkexplorer.netutils.WifiNetworkInfo
import com.weldano.networkexplorer.uiutils.setImageResource
import com.weldano.networkexplorer.uiutils.setTextView
import com.weldano.networkexplorer.utils.log_method

class WifiNetworkFragment : Fragment()
{
  /**
   * Set by initializeView and left null when no network data arrives.
   */
  private var signalStrengthGraph: SignalStrengthGraph? = null

  fun setupToolBar(rootView: View?)
  {
    if (null != rootView)
    {
      // Both lines throw if the layout has no Toolbar with this id or if the host is not an
      // AppCompatActivity.
      val toolbar: Toolbar = rootView.findViewById(R.id.toolbar)
      val appCompatActivity = activity as AppCompatActivity
      toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
      appCompatActivity.setSupportActionBar(toolbar)
      // The back arrow reaches onOptionsItemSelected only with the menu callbacks on.
      setHasOptionsMenu(true)
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
  {
    log_method(object{}.javaClass.name)

    var rootView: View? = null

    // With no intent extras, nothing is inflated and a null view is returned.
    val extras = activity?.intent?.extras ?: return rootView
    val wifiNetwork = extras.getParcelable("key") as WifiNetworkData?
    val layout = if (null != wifiNetwork && wifiNetwork.currentNetwork) R.layout.fragment_wifi_network else R.layout.fragment_wifi_network2
    rootView = inflater.inflate(layout, container, false)
    setupToolBar(rootView)
    initializeView(wifiNetwork, rootView)
    return rootView
  }

  fun initializeView(wifiNetwork: WifiNetworkData?, rootView: View?)
  {
    if (null != wifiNetwork && null != rootView)
    {
      if (wifiNetwork.currentNetwork)
      {
        // Link speed is read live from the device, so it only makes sense for the network
        // currently connected.
        setTextView(rootView, R.id.speed, "${WifiNetworkInfo().linkSpeed} Mbps")
      }
      setTextView(rootView, R.id.networkname, wifiNetwork.ssid)
      setTextView(rootView, R.id.bssid, wifiNetwork.bssid)
      setTextView(rootView, R.id.name, wifiNetwork.ssid)
      setTextView(rootView, R.id.capabilities, wifiNetwork.capabilities)
      setTextView(rootView, R.id.device, wifiNetwork.manufacturer)
      setTextView(rootView, R.id.channel, wifiNetwork.channel)
      setTextView(rootView, R.id.channelWidth, wifiNetwork.channelWidthString())
      setTextView(rootView, R.id.frequency, "${wifiNetwork.frequency} MHz")
      setTextView(rootView, R.id.signal, "${wifiNetwork.signalLevel}  dBm")
      setTextView(rootView, R.id.firstSeen, wifiNetwork.formattedFirstSeen())
      // Maps coarse levels 1, 2 and 3 to two bars, three bars and full bars. Any other value, such
      // as 0 or 4, falls through to one bar.
      val icon = when (wifiNetwork.coarseSignalLevel)
      {
        1 ->
        {
          R.drawable.ic_action_wifi_2bars
        }
        2 ->
        {
          R.drawable.ic_action_wifi_3bars
        }
        3 ->
        {
          R.drawable.ic_action_wifi
        }
        else ->
        {
          R.drawable.ic_action_wifi_1bar
        }
      }
      setImageResource(rootView, R.id.icon, icon)
      signalStrengthGraph = rootView.findViewById<View>(R.id.signalStrengthGraph) as SignalStrengthGraph
      lifecycle.addObserver(signalStrengthGraph!!)
      // Only the SSID and signal level reach the graph, wrapped in SimpleWifiNetwork.
      signalStrengthGraph?.setWifiNetworkInfo(SimpleWifiNetwork(wifiNetwork.ssid, wifiNetwork.signalLevel))
    }
  }

  override fun onActivityCreated(savedInstanceState: Bundle?)
  {
    super.onActivityCreated(savedInstanceState)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean
  {
    return when (item.itemId)
    {
      android.R.id.home ->
      {
        // Goes back as the back key does (WifiNetworkActivity pops this fragment and closes),
        // then hides the up arrow on the host's action bar, and returns true to mark the press as
        // handled.
        activity?.onBackPressed()
        // A popped fragment has no activity any more.
        (activity as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(false)
        true
      }

      // Settings is consumed without any action. Other items return false so that other handlers
      // can process them.
      R.id.action_settings -> true
      else -> false
    }
  }
}

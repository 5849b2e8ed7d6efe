/*
 * Draws for one Wi-Fi network through a SignalStrengthGraphThread bound to this view's surface.
 * surfaceCreated or a lifecycle ON_RESUME starts the thread, and surfaceDestroyed or a lifecycle
 * ON_PAUSE stops it through terminate.
 */
package com.weldano.networkexplorer

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.weldano.networkexplorer.utils.log_method
import com.weldano.networkexplorer.wifinetwork.SimpleWifiNetwork

public class SignalStrengthGraph(context: Context, attrSet: AttributeSet) :
    SurfaceView(context, attrSet), SurfaceHolder.Callback, LifecycleObserver {

    private var graphThread: SignalStrengthGraphThread? = null
    private var wifiNetwork: SimpleWifiNetwork? = null

    init {
        val surfaceHolder: SurfaceHolder = holder
        surfaceHolder.addCallback(this)
        // The buffer stays 600 by 600 pixels whatever the laid-out size, and the system scales it
        // to fit.
        surfaceHolder.setFixedSize(600, 600)
    }

    public fun setWifiNetworkInfo(wifiNetwork: SimpleWifiNetwork) {
        this.wifiNetwork = wifiNetwork
    }

    /**
     * Drawing stopped by a pause starts again here while the surface is still there; otherwise
     * surfaceCreated starts it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun connectListener() {
        log_method(this, object {}.javaClass.name)
        if (graphThread == null && holder.surface?.isValid == true)
            surfaceCreated(holder)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun disconnectListener() {
        log_method(this, object {}.javaClass.name)
        terminate()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        log_method(this, object {}.javaClass.name)
        terminate()
    }

    /**
     * The null check and the reset make a second call do nothing, since ON_PAUSE and
     * surfaceDestroyed can both arrive.
     */
    private fun terminate() {
        if (graphThread == null) return
        graphThread?.stopThread()
        graphThread?.interrupt()
        graphThread = null
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Throws if setWifiNetworkInfo has not been called first.
        graphThread = SignalStrengthGraphThread(holder, MainApp.getContext(), this, wifiNetwork!!)
        graphThread?.startThread()
    }

    protected override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }
}

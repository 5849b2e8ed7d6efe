/*
 * Fills one view of a detail layout, found by id under the given root view.
 */
package com.weldano.networkexplorer.uiutils

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.weldano.networkexplorer.bluetooth.BluetoothIconManager

fun setTextView(rootView: View, id: Int, value: Any?) {
    rootView.findViewById<TextView>(id).text = value?.toString() ?: ""
}

fun setImageResource(rootView: View, id: Int, resourceId: Int) {
    rootView.findViewById<ImageView>(id).setImageResource(resourceId)
}

fun setImageDrawable(rootView: View, id: Int, drawable: Drawable) {
    rootView.findViewById<ImageView>(id).setImageDrawable(drawable)
}

fun setImageInvisible(rootView: View, id: Int) {
    rootView.findViewById<View>(id).visibility = View.INVISIBLE
}

// The icon for a Bluetooth major device class.
fun setBlueImage(rootView: View, id: Int, deviceClass: Int) {
    setImageResource(rootView, id, BluetoothIconManager.findIcon(deviceClass))
}

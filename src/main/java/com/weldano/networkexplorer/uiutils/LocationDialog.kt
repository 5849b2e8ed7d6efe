/*
 * Shows a non-cancellable dialog with the location_string text. It reports Accept as true and
 * Cancel as false to the listener passed to the constructor.
 */
package com.weldano.networkexplorer.uiutils

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import com.weldano.networkexplorer.R

class LocationDialog constructor(private val locationDialogListener: LocationDialogListener) {
    fun show(context: Context) {
        // getString does not return null; a missing resource throws instead.
        val location: String? = context.getString(R.string.location_string)

        val builder = AlertDialog.Builder(context)
        builder.setTitle("Location Permission")

        builder.setMessage(location)
        // Back presses and outside taps are ignored, so the dialog closes only through a button,
        // and the listener hears the choice.
        builder.setCancelable(false)
        builder.setPositiveButton("Accept", object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                locationDialogListener.locationDialogListener(true)
            }
        })
        builder.setNegativeButton(android.R.string.cancel, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                locationDialogListener.locationDialogListener(false)
            }
        })

        val dlg = builder.create()
        dlg.show()
    }
}

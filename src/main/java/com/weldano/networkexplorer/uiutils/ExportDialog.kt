/*
 * Asks whether to open a just-saved CSV file. On Yes it starts a view intent for the given uri and
 * grants read permission to the receiving app; No only closes the dialog.
 */
package com.weldano.networkexplorer.uiutils

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.core.app.ShareCompat

class ExportDialog {
    fun show(activity: Activity?, uri: Uri?) {
        // A null activity throws at once, before any dialog is built.
        if(null == activity) {
            throw NullPointerException()
        }
        val builder = AlertDialog.Builder(activity)
        builder.setTitle("Open File")
        builder.setMessage("The file has been saved to external storage. Would you like to open it?")
        builder.setCancelable(false)
        builder.setPositiveButton("Yes", object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                val shareIntent = ShareCompat.IntentBuilder.from(activity).setStream(uri).setType("text/csv").intent
                // ShareCompat builds a send intent with the stream attached. Switching the action
                // to ACTION_VIEW and setting data and type makes the intent open the file rather
                // than share it.
                shareIntent.action = Intent.ACTION_VIEW
                shareIntent.setDataAndType(uri,"text/csv")
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                activity.startActivity(shareIntent)
            }
        })
        builder.setNegativeButton("No", object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
            }
        })
        val dlg = builder.create()
        dlg.show()
    }
}

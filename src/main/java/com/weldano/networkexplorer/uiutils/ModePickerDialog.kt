/*
 * Shows a cancellable single-choice dialog between Normal and Demo, with Normal preselected, and
 * records the tapped row index in mSelectedMode.
 */
package com.weldano.networkexplorer.uiutils

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

class ModePickerDialog {
    /**
     * 0 means Normal and 1 means Demo, following the order of choiceList. The value stays 0 until
     * a row is tapped.
     */
    private var mSelectedMode: Int = 0

    fun show(context: Context) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        val choiceList: Array<CharSequence> = arrayOf("Normal", "Demo")
        builder.setSingleChoiceItems(choiceList, 0, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                mSelectedMode = which
            }
        })
        builder.setCancelable(true)
        builder.setTitle("App Mode")
        builder.setPositiveButton("OK", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {

            }
        })
        val dlg = builder.create()
        dlg.show()
    }
}

package com.weldano.networkexplorer.uiutils

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import com.weldano.networkexplorer.R
import com.weldano.networkexplorer.utils.log_exc
import java.util.Calendar

class EulaDialog constructor(private val eulaDialogListener: EulaDialogListener) {
    fun showLicense(context: Context) {
        val copyright: String? = loadCopyright(context)
        val eula: String? = loadEula(context)

        val builder = AlertDialog.Builder(context)
        builder.setTitle("License Agreement and Privacy Policy")

        builder.setMessage(copyright + " " + eula)
        builder.setCancelable(false)
        builder.setPositiveButton("Accept", object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                eulaDialogListener.eulaDialogListener(true)
            }
        })
        builder.setNegativeButton(android.R.string.cancel, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                eulaDialogListener.eulaDialogListener(false)
            }
        })

        val dlg = builder.create()
        dlg.show()
    }

    private fun loadCopyright(context: Context): String {
        val copyright: String = context.getString(R.string.copyright2)
        val today = Calendar.getInstance()
        val yearString: String = today.get(Calendar.YEAR).toString()
        return copyright.replace("YYYY", yearString)
    }

    /**
     * Reads the whole asset into memory and decodes it with the platform default charset. Any
     * failure is logged and yields an empty string.
     */
    private fun loadEula(context: Context): String {
        val assets = context.assets
        try {
            val eulafile = assets.open("eula.txt")
            return String(eulafile.readBytes())
        } catch (e: Exception) {
            log_exc(this, object {}.javaClass.name, e)
            return ""
        }
    }
}

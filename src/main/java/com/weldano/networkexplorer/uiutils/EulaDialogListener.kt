package com.weldano.networkexplorer.uiutils

/**
 * Callback that receives true when the EULA is accepted and false when it is cancelled.
 */
interface EulaDialogListener {
    fun eulaDialogListener(accepted: Boolean)
}

package com.weldano.networkexplorer.uiutils

/**
 * Callback that receives true when location use is accepted and false when it is cancelled.
 */
interface LocationDialogListener {
    fun locationDialogListener(accepted: Boolean)
}

/*
 * Declares the menu, refresh and export callbacks that every scanner fragment implements.
 */
package com.weldano.networkexplorer

interface IScannerFragment {
    fun onMenuSelected()
    fun onRefresh()
    fun onExport()
}

/*
 * Static logging entry points kept callable from Java.
 */
package com.weldano.networkexplorer.utils

// Logging is disabled: these functions do nothing.
object NLogger {
    /**
     * JvmStatic exposes each method as a plain static on NLogger for Java callers.
     */
    @JvmStatic
    fun DEBUG(msg: String) {
    }

    @JvmStatic
    fun ERROR(msg: String, e: Exception?) {
    }
}

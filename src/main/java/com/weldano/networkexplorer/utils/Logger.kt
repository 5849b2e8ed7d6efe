/*
 * Logging helpers callable as extensions on any receiver, including null.
 */
package com.weldano.networkexplorer.utils

// Logging is disabled: these functions do nothing.

fun Any?.log(msg: String) {
}

fun Any?.logt(TAG: String, msg: String) {
}

fun Any?.log_exc(msg: String, e: Exception?) {
}

/**
 * The info defaults to empty.
 */
fun Any?.log_method(name: String, info : String = "") {
}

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

// The same helpers called with the logging object as the first argument (JvmName keeps them apart from the extensions,
// which compile to the same signature).

@JvmName("log_of")
fun log(obj: Any?, msg: String) {
}

@JvmName("logt_of")
fun logt(obj: Any?, TAG: String, msg: String) {
}

@JvmName("log_exc_of")
fun log_exc(obj: Any?, msg: String, e: Exception?) {
}

@JvmName("log_method_of")
fun log_method(obj: Any?, name: String, info : String = "") {
}

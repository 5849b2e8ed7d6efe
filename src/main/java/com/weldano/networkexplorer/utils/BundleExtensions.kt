/*
 * Typed get/put pairs over Bundle keys, so each value's key string sits in one place.
 */
package com.weldano.networkexplorer.utils

import android.os.Bundle

fun Bundle.getTimeStarted(): Long {
    // A missing key reads back as 0.
    return getLong("timeStarted")
}

fun Bundle.putTimeStarted(timeStarted: Long) {
    putLong("timeStarted", timeStarted)
}

fun Bundle.getSSID(): String {
    val ssid = getString("ssid")
    // A missing or null entry reads back as an empty string, so callers never get null.
    if (ssid == null) {
        return ""
    } else {
        return ssid
    }
}

fun Bundle.putSSID(ssid: String) {
    putString("ssid", ssid)
}

fun Bundle.getPosition(): Int {
    // A missing key reads back as 0.
    return getInt("position")
}

fun Bundle.putPosition(position: Int) {
    putInt("position", position)
}

/*
 * Formats a Long as an IP address string.
 */
package com.weldano.networkexplorer.utils

import com.weldano.networkexplorer.netutils.InetAddrUtil

fun Long.toIp(): String {
    // Delegates the conversion to InetAddrUtil.longToIp.
    return InetAddrUtil.longToIp(this)
}

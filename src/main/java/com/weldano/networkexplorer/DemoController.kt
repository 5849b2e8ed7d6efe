/*
 * Global mutable switches, one per scan type, each off until set to true.
 */
package com.weldano.networkexplorer

// static class to control availability of demo mode
object DemoController {
    var wifiNetworksDemoMode = false
    var wifiDevicesDemoMode = false
    var wifiDirectDevicesDemoMode = false
    var bluetoothDemoMode = false
}

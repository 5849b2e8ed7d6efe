/*
 * Checks DeviceManager's lookups both ways: a MAC address gives its manufacturer's name, matched
 * by its prefix regardless of letter case, and part of a lowercase name gives the uppercase
 * prefix.
 */
package com.weldano.networkexplorer

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceManagerTest {
    @Test
    fun findsManufacturerByOuiAndMacByName() {
        assertEquals("Raspberry Pi Foundation", DeviceManager.findDevice("b8:27:eb:12:34:56"))
        assertEquals("", DeviceManager.findDevice("00:00:00:00:00:00"))
        assertEquals("", DeviceManager.findDevice("12:34:56:78:9A:BC"))
        assertEquals("B8:27:EB", DeviceManager.findMac("raspberry pi f"))
    }
}

/*
 * Checks that extractField returns the text of the named element, with surrounding whitespace
 * trimmed and entities decoded. It also checks that a missing element, a cut-off document, non-XML
 * text and empty input each give an empty string instead of failing.
 */
package com.weldano.networkexplorer.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class XmlFieldExtractorTest {
    private val description = """<?xml version="1.0"?>
        <root xmlns="urn:schemas-upnp-org:device-1-0">
          <specVersion><major>1</major><minor>0</minor></specVersion>
          <device>
            <deviceType>urn:schemas-upnp-org:device:InternetGatewayDevice:1</deviceType>
            <friendlyName>
               AT&amp;T Gateway
            </friendlyName>
            <manufacturer>Acme</manufacturer>
            <deviceList><device><friendlyName>WAN Device</friendlyName></device></deviceList>
          </device>
        </root>"""

    @Test
    fun readsRootDeviceFriendlyName() {
        // Two elements are named friendlyName. The outer device's one, which comes first, is the
        // one returned.
        assertEquals("AT&T Gateway", XmlFieldExtractor().extractField(description, "friendlyName"))
    }

    @Test
    fun missingFieldOrBrokenDocumentGivesEmpty() {
        val x = XmlFieldExtractor()
        assertEquals("", x.extractField(description, "modelName"))
        assertEquals("", x.extractField("<root><device><friendlyName>Router", "friendlyName"))
        assertEquals("", x.extractField("not xml at all", "friendlyName"))
        assertEquals("", x.extractField("", "friendlyName"))
    }
}

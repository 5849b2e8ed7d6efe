/*
 * Checks the SSDP response parser. Header values are picked out by name regardless of case, and
 * absent headers read as empty. XML fields of the device description are read with entities
 * decoded, and ip comes from the LOCATION host rather than from the address given to the
 * constructor.
 */
package com.weldano.networkexplorer.netutils.upnp

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlugNPlayParserTest {
    private val description = """<?xml version="1.0"?>
        <root xmlns="urn:schemas-upnp-org:device-1-0"><device>
          <deviceType>urn:schemas-upnp-org:device:InternetGatewayDevice:1</deviceType>
          <friendlyName>AT&amp;T Router</friendlyName>
          <manufacturer>Acme</manufacturer><modelName>R1</modelName>
        </device></root>"""

    @Test
    fun parsesSsdpResponseHeadersAndDescription() {
        val p = PlugNPlayParser("127.0.7.99")
        p.parseHeaders("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\n" +
            "LOCATION: http://127.0.7.1:5000/RootDevice.xml\r\nSERVER: Linux/5.4 UPnP/1.0 Acme/1\r\n" +
            "ST: upnp:rootdevice\r\nUSN: uuid:1234::upnp:rootdevice\r\n\r\n")
        assertEquals("http://127.0.7.1:5000/RootDevice.xml", p.location)
        assertEquals("Linux/5.4 UPnP/1.0 Acme/1", p.server)
        assertEquals("upnp:rootdevice", p.st)
        assertEquals("uuid:1234::upnp:rootdevice", p.usn)

        p.parseXml(description)
        // The &amp; entity in the XML is decoded to &.
        assertEquals("AT&T Router", p.getField("friendlyName"))
        assertEquals("urn:schemas-upnp-org:device:InternetGatewayDevice:1", p.getField("deviceType"))
        assertEquals("Acme", p.getField("manufacturer"))
        assertEquals("R1", p.getField("modelName"))
        // A field the description lacks reads as an empty string.
        assertEquals("", p.getField("serialNumber"))
        assertEquals("127.0.7.1", p.ip)
    }

    @Test
    fun headerNamesAreCaseInsensitiveAndMissingOnesEmpty() {
        val p = PlugNPlayParser("127.0.7.99")
        // Only location and St are present, in lower and mixed case.
        p.parseHeaders("HTTP/1.1 200 OK\r\nlocation: http://127.0.7.2/desc.xml\r\nSt: ssdp:all\r\n\r\n")
        assertEquals("http://127.0.7.2/desc.xml", p.location)
        assertEquals("ssdp:all", p.st)
        assertEquals("", p.server)
        assertEquals("", p.usn)
        // No port in the location: the whole authority is the address.
        p.parseXml(description)
        assertEquals("127.0.7.2", p.ip)
    }
}

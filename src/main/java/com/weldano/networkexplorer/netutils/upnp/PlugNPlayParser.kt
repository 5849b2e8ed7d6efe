/*
 * Holds one device found by SSDP discovery. parseHeaders pulls LOCATION, SERVER, ST and USN from
 * the raw response, then parseXml reads the description document into fields and derives ip from
 * location. parseHeaders must run first, because extractIP reads location. getField serves the map
 * and gives an empty string for absent names.
 */
package com.weldano.networkexplorer.netutils.upnp

import android.net.Uri
import com.weldano.networkexplorer.utils.log_exc
import com.weldano.networkexplorer.utils.logt
import java.io.StringReader
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

class PlugNPlayParser(val hostAddress: String) {
    val TAG = "Plug"
    var location = ""
    var server = ""
    var st = ""
    var usn = ""
    /**
     * Keyed by element local name; when a name appears twice, the later text wins.
     */
    var fields: MutableMap<String, String> = mutableMapOf<String, String>()
    var ip = ""

    fun getField(key: String): String {
        return fields[key] ?: ""
    }

    fun parseHeaders(header: String) {
        location = parseHeader(header, "LOCATION: ")
        server = parseHeader(header, "SERVER: ")
        st = parseHeader(header, "ST: ")
        usn = parseHeader(header, "USN: ")
    }

    private fun parseHeader(header: String, headerTag: String): String {
        val lcase = header.toLowerCase()
        val tag = headerTag.toLowerCase()
        var value = ""
        val idx = lcase.indexOf(tag)
        if (idx != -1 ) {
            val valIdx = idx + headerTag.length
            val valEndIdx = header.indexOf("\r\n", valIdx)
            value = header.substring(valIdx, valEndIdx)
        }
        return value
    }

    fun parseXml(response: String) {
        try {
            val pullParserFactory = XmlPullParserFactory.newInstance()
            pullParserFactory.isNamespaceAware = true
            val parser = pullParserFactory.newPullParser()

            parser.setInput(StringReader(response))

            var parsingField = ""

            var eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                val name = parser.name

                // Text goes to the element opened last; END_TAG clears it, so whitespace after a
                // closing tag is dropped, while whitespace right after an opening tag is stored
                // under that tag.
                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        parsingField = name
                    }
                    XmlPullParser.TEXT -> {
                        val text = parser.text
                        if (parsingField.isNotEmpty()) {
                            fields[parsingField] = text
                        }
                    }
                    XmlPullParser.END_TAG -> {
                        parsingField = ""
                    }
                }
                eventType = parser.next()
            }
            // Reached only when the whole document parsed; on an exception ip keeps its earlier
            // value and fields keeps what was read before the error.
            extractIP()
        } catch (exc: Exception) {
            log_exc(this, "xml parse exception: ", exc)
        }
        for ((k, v) in fields) {
            logt(this, TAG, "$k = $v")
        }
    }

    // Host part of the location's authority; the whole authority when it has no port
    private fun extractIP() {
        ip = Uri.parse(location).authority?.let {
            val parts = it.split(":")
            if (parts.size == 2) {
                parts[0]
            } else {
                it
            }
        } ?: ""
    }
}

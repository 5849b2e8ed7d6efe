/*
 * Reads the text of the first element with a given name from an XML document, such as the
 * friendlyName of a UPnP device description. A missing element or a document that does not
 * parse gives an empty string.
 */
package com.weldano.networkexplorer.utils

import android.util.Xml

import org.xmlpull.v1.XmlPullParser

import java.io.StringReader

class XmlFieldExtractor {

    fun extractField(xml: String, field: String): String {
        try {
            val parser = Xml.newPullParser()
            parser.setInput(StringReader(xml))
            var event = parser.eventType
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && parser.name == field) {
                    return parser.nextText().trim()
                }
                event = parser.next()
            }
        } catch (e: Exception) {
            log_exc(this, object {}.javaClass.name, e)
        }
        return ""
    }
}

/*
 * Converts Date values to and from text for Room, in one fixed date-time format.
 */
package com.weldano.networkexplorer.dbase

import androidx.room.TypeConverter

import com.weldano.networkexplorer.utils.NLogger

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.jvm.JvmStatic

class TimestampConverter {

    // formats the given date, or the current time when none is given
    fun fromTS(value : Date?) : String {
        val dateFormat = SimpleDateFormat.getDateTimeInstance()
        // Starts with the current time, so a null argument still gives a formatted string; a
        // non-null date overwrites it.
        var datestr = dateFormat.format(Date())
        value?.let {
            datestr = dateFormat.format(value)
        }
        return datestr
    }

    companion object {
        @JvmStatic
        @TypeConverter
        fun fromTimestamp(value: Date) : String {
            return formatter.format(value)
        }

        @JvmStatic
        @TypeConverter
        @Throws(ParseException::class)
        fun toTimestamp(value: String) : Date {
            NLogger.DEBUG("toTimeStamp value = " + value)
            // Parsing succeeds only for text in the same format that fromTimestamp writes. Fields
            // that format leaves out, such as milliseconds, come back as zero.
            return formatter.parse(value)
        }

        // A fixed pattern and locale, so text stored under one language or region still parses
        // under another; a new formatter on each use, as SimpleDateFormat is not thread-safe and
        // Room converts on several threads.
        val formatter: SimpleDateFormat get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
    }
}

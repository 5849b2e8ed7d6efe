/*
 * Writes a heading row and the data rows to a new timestamped .csv file in an external-storage
 * directory. It then builds a FileProvider URI for the file and shows an ExportDialog on the main
 * thread. export opens a PrintWriter that writeNext and close share. Each field is wrapped in
 * quotes, and any quote or escape character inside it is doubled. An IOException during export is
 * logged, no dialog appears and uri keeps its earlier value.
 */
package com.weldano.networkexplorer.ble

import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.weldano.networkexplorer.uiutils.ExportDialog
import com.weldano.networkexplorer.utils.log_exc
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A very simple CSV writer.
 */
class CSVWriter(private val activity: FragmentActivity, private val filename: String) {
    /**
     * Set only after a complete write, then read by runnableExportDialog.
     */
    var uri: Uri? = null
    /**
     * The formatting characters come from the companion defaults; their setters are private, so
     * nothing outside the companion changes them.
     */
    private val separator = DEFAULT_SEPARATOR
    private val quotechar = DEFAULT_QUOTE_CHARACTER
    private val escapechar = DEFAULT_ESCAPE_CHARACTER
    private val lineEnd = DEFAULT_LINE_END
    /**
     * Null until export opens it; writeNext, flush and close write through it.
     */
    private var pw: PrintWriter? = null
    private var file: File? = null

    private val dir = "/NetworkExplorer/"

    /**
     * Reads uri when it runs rather than when it is created, so it must be posted after uri is
     * assigned.
     */
    private val runnableExportDialog = Runnable {
        ExportDialog().show(activity, uri)
    }

    /**
     * The escape character equals the quote character, so an embedded quote is written doubled.
     */
    companion object {
        /**
         * The character used for escaping quotes.
         */
        var DEFAULT_ESCAPE_CHARACTER = '"'
            private set
        /**
         * The default separator to use if none is supplied to the constructor.
         */
        var DEFAULT_SEPARATOR = ','
            private set
        /**
         * The default quote character to use if none is supplied to the
         * constructor.
         */
        var DEFAULT_QUOTE_CHARACTER = '"'
            private set
        /**
         * The quote constant to use when you wish to suppress all quoting.
         */
        val NO_QUOTE_CHARACTER = '\u0000'
        /**
         * The escape constant to use when you wish to suppress all escaping.
         */
        val NO_ESCAPE_CHARACTER = '\u0000'
        /**
         * Default line terminator.
         */
        var DEFAULT_LINE_END = "\n"
            private set

    }

    /**
     * Writes the headings and the rows to a new CSV file in the export
     * directory and then shows the export dialog for it.
     *
     * @param list
     * the rows, each a list of column values.
     * @param names
     * the column headings.
     */
    fun export(list: List<ArrayList<String>>, names: ArrayList<String>) {
        try {
            // The timestamp in the name gives each call a new file.
            file = File(getExportDirectory(), getFilename())
            file?.createNewFile()
            pw = PrintWriter(FileWriter(file))

            file?.createNewFile()

            writeNext(names)
            for (arrayList in list) {
                writeNext(arrayList)
            }

            // The stream is flushed and closed before the URI and dialog, so the shared file is
            // complete.
            close()
            // getUriForFile throws IllegalArgumentException for a file outside the provider's
            // configured paths, and that exception is not caught here.
            uri = FileProvider.getUriForFile(activity.applicationContext, "com.weldano.networkexplorer.files", file!!)

            // Posting to the main looper lets export be called from a background thread.
            Handler(Looper.getMainLooper()).post(runnableExportDialog)
        } catch (e: IOException) {
            log_exc(this, "export", e)
        }

    }

    /**
     * The mkdirs result is ignored; if the directory cannot be created, createNewFile throws an
     * IOException, which export catches.
     */
    private fun getExportDirectory(): File = File(Environment.getExternalStorageDirectory(), dir).also {
        if (!it.exists()) {
            it.mkdirs()
        }
    }

    private fun getFilename(): String {
        val currentTime = Date(System.currentTimeMillis())
        val formatter = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
        val dateAsText = formatter.format(currentTime)
        // Every ".db" in the name becomes "_". For example, "scan.db" gives "scan_" followed by 14
        // digits and ".csv", while a name without ".db" just has the digits appended.
        return filename.replace(".db", "_") + dateAsText + ".csv"
    }

    private fun writeNext(nextLine: ArrayList<String>?) {
        // A null row writes nothing, not even a line end.
        if (nextLine == null)
            return
        val sb = StringBuffer()
        val n = nextLine.size
        for (i in 0 until n) {
            // The separator goes before every field except the first, so columns stay aligned.
            if (i != 0)
                sb.append(separator)
            val nextElement = nextLine[i] ?: continue
            if (quotechar != NO_QUOTE_CHARACTER)
                sb.append(quotechar)
            var j = 0
            val nextElementLength = nextElement.length
            while (j < nextElementLength) {
                val nextChar = nextElement[j]
                // With the defaults, the field say "hi" is written as "say ""hi""".
                if (escapechar != NO_ESCAPE_CHARACTER && nextChar == quotechar) {
                    sb.append(escapechar).append(nextChar)
                } else if (escapechar != NO_ESCAPE_CHARACTER && nextChar == escapechar) {
                    sb.append(escapechar).append(nextChar)
                } else {
                    sb.append(nextChar)
                }
                j++
            }
            if (quotechar != NO_QUOTE_CHARACTER)
                sb.append(quotechar)
        }
        // Rows end with a bare newline, without a carriage return.
        sb.append(lineEnd)
        pw?.write(sb.toString())
    }

    @Throws(IOException::class)
    fun flush() {
        pw?.flush()
    }

    /**
     * Close the underlying stream writer flushing any buffered content.
     *
     * @throws IOException
     * if bad things happen during the flush
     */
    @Throws(IOException::class)
    fun close() {
        // Flushing first sends buffered text to the file before the writer is released.
        pw?.flush()
        pw?.close()
    }
}

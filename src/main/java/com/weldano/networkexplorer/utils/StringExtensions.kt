/*
 * String helpers for HTML display and file naming.
 */
package com.weldano.networkexplorer.utils

import android.os.Build
import android.text.Html
import android.text.Spanned

fun String.toSpanned(): Spanned {
    // On API 24 and up, legacy mode keeps the older layout of block elements.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(this)
    }
}

fun String.toCsvFileName(): String {
    // Replaces every ".db" occurrence, so "scan.db" becomes "scan.csv".
    return this.replace(".db", ".csv")
}

fun String.toItalicizedHtml(): Spanned {
    // The text is not escaped, so any markup inside it is parsed as HTML as well.
    return ("<i>"+this+"</i>").toSpanned()
}

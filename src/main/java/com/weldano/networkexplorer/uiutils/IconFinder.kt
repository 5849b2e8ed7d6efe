/*
 * Indexes the PNG files in the manufacturers asset folder once, on first use of the object, keyed
 * by file name without the extension. getIconPath matches a device string against those keys,
 * reading underscores as spaces, and getBitmapDrawable decodes the matched asset.
 * getManufacturersHTML renders the same map as a table for the help page. Because init runs on
 * first access, MainApp must already have an instance by then.
 */
package com.weldano.networkexplorer.uiutils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.weldano.networkexplorer.MainApp
import com.weldano.networkexplorer.utils.log_exc
import java.io.IOException
import java.io.InputStream
import java.util.Locale

object IconFinder {
    /**
     * The key is the file name up to .png and the value is the full file name; for example,
     * foo_bar.png gives the key foo_bar.
     */
    internal var map: MutableMap<String,String> = mutableMapOf()

    /**
     * The test is a case-insensitive substring match. For example, a device string "My Foo Bar
     * Router" matches the key foo_bar once it becomes "foo bar". The first match in insertion
     * order wins, and no match returns an empty string.
     */
    fun getIconPath(device: String): String {
        val dev = device.lowercase(Locale.getDefault())

        for (item in map) {
            val key = item.key.replace('_',' ')
            if(dev.contains(key.lowercase(Locale.getDefault()))) {
                return "manufacturers/"+item.value
            }
        }

        return ""
    }

    fun getManufacturersHTML(): String {
        val buffer = StringBuilder(255)

        buffer.append("<table cellpadding=4>")
        for (item in map) {
            val key = item.key.replace('_',' ')
            val path = "manufacturers/"+item.value
            buffer.append("<tr>")
            buffer.append("<td><img height=48px src=").append(path).append(">")
            buffer.append("<td>")
            buffer.append(key)
            buffer.append("</td>")
            buffer.append("</tr>")
        }
        buffer.append("</table>")

        return buffer.toString()
    }

    fun getBitmapDrawable(manufacturer: String): BitmapDrawable? {
        val path = getIconPath(manufacturer)
        if(path.isEmpty()) {
            return null
        }
        try {
            val mainAppContext = MainApp.getInstance().applicationContext
            val assets = mainAppContext.assets
            // Any failure here, such as a missing asset or a null bitmap, makes the method return
            // null.
            val bitmap = assets.open(path).use { BitmapFactory.decodeStream(it) }
            bitmap.density = Bitmap.DENSITY_NONE
            return BitmapDrawable(mainAppContext.resources, bitmap)
        } catch (e: Exception) {
            return null
        }
    }

    init {
        try {
            val mainAppContext = MainApp.getInstance().applicationContext
            val assets = mainAppContext.resources.assets

            val files = assets.list("manufacturers")
            if(null != files) {
                for (file in files) {
                    val key = file.substring(0, file.indexOf(".png"))
                    map[key] = file
                }
            }

        } catch(e: Exception) {
            log_exc(this, object {}.javaClass.name, e)
        }
    }

    @Throws(IOException::class)
    fun getDrawable(filename: String): Drawable {
        var istr: InputStream? = null
        val assets = MainApp.getContext().assets
        if(null != assets) {
            istr = assets.open(filename)
        }
        val d: Drawable = Drawable.createFromStream(istr, null)
        if(null != istr) {
            istr.close()
        }
        return d
    }

}

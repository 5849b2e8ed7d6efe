/*
 * Finds a bundled icon for a Bonjour service by matching its text against the PNG file names in
 * the bonjour assets folder. On first use the init block lists that folder into a name-to-file
 * map. Every lookup, the HTML table and the drawable loader read only that map, so assets added
 * later are not seen until the process restarts. A lookup that matches nothing falls back to the
 * generic bonjour.png.
 */
package com.weldano.networkexplorer.bonjour

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.weldano.networkexplorer.MainApp
import com.weldano.networkexplorer.utils.log_exc
import java.io.IOException
import java.io.InputStream

/**
 * Utility class which deals with the problem of finding an icon for the Bonjour Service.
 * The class maintains a collection of icons and returns the appropriate icon for the
 * Bonjour service
 */
object BonjourIconManager {

    private var assetsFolder : String = "bonjour"
    private var defaultIcon = assetsFolder + "/" + "bonjour.png"

    /**
     * Maps each file name without its .png suffix to the full file name, in the order the asset
     * manager listed them; that order decides which match wins.
     */
    private var map = LinkedHashMap<String, String>()

    init {
        assetsFolder = "bonjour"
        defaultIcon = assetsFolder + "/" + "bonjour.png"

        try {

            val context = MainApp.instance.applicationContext
            val assetManager = context.resources.assets
            val assets = assetManager.list(assetsFolder)
            if (assets != null) {

                for (fName in assets) {
                    // The key is the text before .png, so "Apple_TV.png" becomes the key
                    // "Apple_TV".
                    val index = fName.indexOf(".png")
                    val key = fName.substring(0, index)
                    map[key] = fName
                }
            }
        }
        catch (exc : Exception) {
            log_exc(this, object{}.javaClass.name, exc)
        }
    }

    fun getIconPath(device : String) : String {

        // Matching is a case-insensitive substring test with underscores turned into spaces, so
        // the key "Apple_TV" matches the device "Living Room Apple TV" and returns
        // "bonjour/Apple_TV.png"; the first matching key in map order wins.
        val lowerDevice = device.toLowerCase()

        var key = ""
        var value = ""

        for(item in map) {
            key = item.key ?: ""
            value = item.value ?: ""

            key = key.replace('_', ' ')?.toLowerCase() ?: ""

            if(lowerDevice.contains(key)) {
                return assetsFolder + "/" + value
            }
        }

        return defaultIcon
    }

    fun getManufacturersHTML() : String {
        val html = StringBuilder(255)
        html.append("<table cellpadding=4>")
        for(item in map) {
            var key = item.key ?: ""
            var value = item.value ?: ""


            // Underscores are shown as spaces in the name column, but case is kept here, unlike in
            // getIconPath.
            key = key.replace('_', ' ') ?: ""

            value = assetsFolder + "/" + value
            html.append("<tr>")

            html.append("<td>")
            html.append("<img height=48px src=")
            html.append(value)
            html.append(">")


            html.append("<td>")
            html.append(key)
            html.append("</td>")

            html.append("</tr>")

        }

        html.append("</table>")
        return html.toString()
    }




    /**
     * Resolves the path through getIconPath, then decodes that asset and wraps it for display; any
     * failure to open or decode is logged and yields null.
     */
    fun getBitmapDrawable(manufacturer: String) : BitmapDrawable? {

        val resourceName = getIconPath(manufacturer)
        if(resourceName.isEmpty()) {
            return null
        }

        try  {

            val context = MainApp.context
            val bitmap = context.assets.open(resourceName).use { BitmapFactory.decodeStream(it) }
            // DENSITY_NONE stops the drawable from being rescaled for the screen density, so it is
            // drawn at its pixel size.
            bitmap.density = Bitmap.DENSITY_NONE
            return BitmapDrawable(context.resources,bitmap)
        }
        catch (exc : Exception) {
            log_exc(this, "BonjourIconManager::getBitmapDrawable failed", exc)
            return null
        }
    }



    /**
     * Takes a full asset path, not a manufacturer name to match. An IOException from opening it
     * propagates to the caller, and the stream is closed after decoding.
     */
    @Throws(IOException::class)
    fun getDrawable(filename: String) : Drawable {
        var input: InputStream? = null
        val assetManager = MainApp.context.assets
        if (assetManager != null) {
            input = assetManager.open(filename)
        }

        val ret = Drawable.createFromStream(input, null)
        input?.close()
        return ret
    }

}

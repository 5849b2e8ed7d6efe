package com.weldano.networkexplorer.wifidirect

import com.weldano.networkexplorer.dbase.wifidirect.WifiDirectDeviceInfo
import com.weldano.networkexplorer.dbase.wifidirect.WifiDirectDeviceInfo.Category
import com.weldano.networkexplorer.dbase.wifidirect.WifiDirectDeviceInfo.SubCategory
import org.junit.Assert.assertEquals
import org.junit.Test

class WifiDirectDeviceInfoTest {
    private fun parsed(type: String) = WifiDirectDeviceInfo(type).let { it.category to it.subCategory }

    @Test
    fun readsCategoryAndSubCategoryFromPrimaryDeviceType() {
        assertEquals(Category.COMPUTER to SubCategory.PC, parsed("1-0050F204-1"))
        assertEquals(Category.PRINTER to SubCategory.ALL_IN_ONE, parsed("3-0050F204-5"))
        assertEquals(Category.NETWORK_INFRASTRUCTURE to SubCategory.ROUTER, parsed("6-0050F204-2"))
        // The parts are decimal: 10 is the telephone category, 12 the docking one.
        assertEquals(Category.TELEPHONE to SubCategory.SMARTPHONE_DUAL_MODE, parsed("10-0050F204-5"))
        assertEquals(Category.DOCKING_DEVICE to SubCategory.MEDIA_KIOSK, parsed("12-0050F204-2"))
        // Sub-category codes restart in each category; unknown codes fall back to OTHER.
        assertEquals(Category.STORAGE to SubCategory.OTHER, parsed("5-0050F204-2"))
        assertEquals(Category.OTHER to SubCategory.OTHER, parsed("13-0050F204-1"))
        // Not three dash-separated parts: nothing is parsed.
        for (malformed in listOf("", "6-1", "1-0050-F204-1"))
            assertEquals(Category.OTHER to SubCategory.OTHER, parsed(malformed))
    }
}

/*
 * Checks that inserting a Bonjour service already stored for the same network updates it in place.
 * Host name, port, IPv6 and last seen take the new values, first seen stays 1000, and the SSID is
 * listed only once.
 */
package com.weldano.networkexplorer.dbase.bonjour

import com.weldano.networkexplorer.dbase.DatabaseInjector
import com.weldano.networkexplorer.dbase.awaitDao
import com.weldano.networkexplorer.dbase.awaitLive
import com.weldano.networkexplorer.dbase.closeDatabases
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BonjourServiceRepositoryTest {
    @After fun tearDown() = closeDatabases()

    @Test
    fun insertsNewServiceThenUpdatesRepeatSightingKeepingFirstSeen() {
        val repo = DatabaseInjector.provideBonjourServiceRepository()
        repo.insertBonjourService("127.0.7.30", "printer", "Office Printer", "_ipp._tcp.", "local.",
            "printer.local", 2, 1, 631, "fe80::1", "Home", "02:00:00:00:00:01", 1000)
        val first = BonjourServiceData("127.0.7.30", "printer", "02:00:00:00:00:01", "Home",
            "Office Printer", "_ipp._tcp.", "local.", "printer.local", 2, 1, 631, "fe80::1", 1000, 1000)
        // The argument order differs from the insert call: in the data class, BSSID and SSID
        // follow the service name, and the fn name comes after them.
        assertEquals(listOf(first), awaitDao({ repo.getBonjourServices("Home") }) { it.isNotEmpty() })

        repo.insertBonjourService("127.0.7.30", "printer", "Office Printer", "_ipp._tcp.", "local.",
            "printer2.local", 2, 1, 8631, "fe80::2", "Home", "02:00:00:00:00:01", 2000)
        val updated = first.copy(hostname = "printer2.local", port = 8631, ipv6 = "fe80::2", lastSeen = 2000)
        // Waits on last seen reaching 2000, since the first row stays readable until the update
        // lands.
        assertEquals(listOf(updated), awaitDao({ repo.getBonjourServices("Home") }) { it.single().lastSeen == 2000L })
        assertEquals(listOf("Home"), awaitDao({ repo.getDistinctSSIDs() }) { true })
        // The LiveData from getAll for Home yields the same updated row as the blocking read.
        assertEquals(listOf(updated), awaitLive(repo.bonjourServiceDao.getAll("Home")) { it.isNotEmpty() })
    }
}

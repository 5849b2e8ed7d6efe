/*
 * Runs BonjourDiscoverer without a network by setting its private fields through reflection and
 * calling its instance callback by hand. Each discovered type in local. starts one browse on the
 * fake client. The fake browse emits fixed services and then stays open, so only stopping
 * discovery ends it, and the fake counts that as one cancellation. The stored rows are then read
 * back from the repository by SSID.
 */
package com.weldano.networkexplorer.bonjour

import com.github.druk.rxdnssd.BonjourService
import com.github.druk.rxdnssd.RxDnssd
import com.weldano.networkexplorer.dbase.DatabaseInjector
import com.weldano.networkexplorer.dbase.awaitDao
import com.weldano.networkexplorer.dbase.closeDatabases
import com.weldano.networkexplorer.idleUntil
import java.net.InetAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rx.Observable
import rx.functions.Action1

/**
 * The rules BonjourDiscoverer applies between the DNS-SD client and the repository, with a client that
 * hands back fixed services (the browse through JmDNS is covered by BonjourServicesFragmentTest).
 */
@RunWith(RobolectricTestRunner::class)
class BonjourDiscovererTest {
    /**
     * Closing the databases keeps this test's stored services out of later tests.
     */
    @After fun tearDown() = closeDatabases()

    /**
     * Of three browsed services, only the one with both a type and an IPv4 address is stored,
     * tagged with the set SSID, BSSID and start time; a type in another domain starts no browse.
     */
    @Test
    fun browsesLocalInstanceTypesStoresServicesWithIpv4AndTypeAndStopsLateCallbacks() {
        val dnssd = FixedDnssd(listOf(
            service("NoAddress", "_ipp._tcp.", "local.", null),
            service("NoType", null, "local.", "127.0.0.8"),
            service("Printer", "_ipp._tcp.", "local.", "127.0.0.9")))
        val discoverer = BonjourDiscoverer()
        // Fields are set by name, so renaming one in BonjourDiscoverer breaks this test when it
        // runs, not when it compiles.
        discoverer.set("rxDnssd", dnssd)
        discoverer.set("ssid", "TestNet")
        discoverer.set("bssid", "02:00:00:00:00:01")
        // The stored row's lastSeen is this start time, 1000, as the check below shows.
        discoverer.set("timeStarted", 1000L)
        @Suppress("UNCHECKED_CAST")
        val instanceDiscovered = discoverer.get("instanceDiscovered") as Action1<BonjourService>

        // a type found by the "_services._dns-sd._udp" browse: instance "_ipp" of "_tcp.local."
        instanceDiscovered.call(service("_ipp", "_tcp.local.", ".", null))
        // A type under example. is ignored; only local. types are browsed.
        instanceDiscovered.call(service("_ipp", "_tcp.example.", ".", null))
        // "_ipp" with type "_tcp.local." becomes regType "_ipp._tcp." and domain "local.": the
        // instance name is joined to the first label of its type, and the rest is the domain.
        assertEquals(listOf("_ipp._tcp. local."), dnssd.browsed)

        val repo = DatabaseInjector.provideBonjourServiceRepository()
        // awaitDao runs with an always-true check, so idleUntil repeats the query until it returns
        // a row.
        idleUntil { awaitDao({ repo.getBonjourServices("TestNet") }) { true }.isNotEmpty() }
        val rows = awaitDao({ repo.getBonjourServices("TestNet") }) { true }
        // Only Printer is stored, because NoAddress has no IPv4 address and NoType has no type.
        assertEquals(listOf("127.0.0.9 Printer _ipp._tcp. 02:00:00:00:00:01 1000"),
            rows.map { "${it.ip} ${it.serviceName} ${it.regType} ${it.bssid} ${it.lastSeen}" })

        discoverer.stopDiscovery()
        // Stopping unsubscribes the open browse, which the fake counts exactly once.
        assertEquals(1, dnssd.cancelled)
        instanceDiscovered.call(service("_http", "_tcp.local.", ".", null))
        // After the stop, a newly reported type starts no further browse.
        assertEquals(1, dnssd.browsed.size)
    }

    /**
     * Fake client whose browse records its arguments and counts unsubscribes.
     */
    private class FixedDnssd(val found: List<BonjourService>) : RxDnssd {
        val browsed = mutableListOf<String>()
        var cancelled = 0
        override fun browse(regType: String, domain: String): Observable<BonjourService> {
            browsed += "$regType $domain"
            // never() keeps the stream open after the fixed services, so it ends only by
            // unsubscribe, where doOnUnsubscribe counts it.
            return Observable.from(found).concatWith(Observable.never()).doOnUnsubscribe { cancelled++ }
        }
        /**
         * The transformers pass services through unchanged, so each service keeps only what
         * service() set.
         */
        override fun resolve() = Observable.Transformer<BonjourService, BonjourService> { it }
        override fun queryRecords() = Observable.Transformer<BonjourService, BonjourService> { it }
        override fun queryIPRecords() = Observable.Transformer<BonjourService, BonjourService> { it }
    }

    // BonjourService is filled by the client library only
    private fun service(name: String, regType: String?, domain: String, ipv4: String?): BonjourService {
        // The constructor isn't public, so it is looked up by its parameter types and opened
        // through reflection.
        val make = BonjourService::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType)
        make.isAccessible = true
        // inet4Address is set after construction, and a null ipv4 leaves the service without an
        // address.
        return make.newInstance(name, regType, domain, false, 0).apply { set("inet4Address", ipv4?.let { InetAddress.getByName(it) }) }
    }

    /**
     * getDeclaredField looks only at fields declared on the object's own class, not at inherited
     * ones.
     */
    private fun Any.field(name: String) = javaClass.getDeclaredField(name).apply { isAccessible = true }
    private fun Any.set(name: String, value: Any?) = field(name).set(this, value)
    private fun Any.get(name: String): Any? = field(name).get(this)
}

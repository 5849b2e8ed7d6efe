/*
 * BonjourService: a small replacement for the class of the same name in the DNS-SD client library
 * com.github.druk.rxdnssd, which no package registry here serves. It is filled by RxDnssdBindable
 * (built on JmDNS) and has only the getters this app calls. Each resolve/query step makes a copy.
 */
package com.github.druk.rxdnssd;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BonjourService {

    /** DNS-SD's "add" flag (dns_sd.h kDNSServiceFlagsAdd); lost services carry no flags. */
    static final int FLAG_ADD = 0x2;

    final String serviceName;
    final String regType;
    final String domain;
    final int flags;
    final int ifIndex;
    String hostname;
    int port;
    Inet4Address inet4Address;
    Inet6Address inet6Address;
    Map<String, String> txtRecords = Collections.emptyMap();

    BonjourService(String serviceName, String regType, String domain, boolean lost, int ifIndex) {
        this.serviceName = serviceName;
        this.regType = regType;
        this.domain = domain;
        this.flags = lost ? 0 : FLAG_ADD;
        this.ifIndex = ifIndex;
    }

    BonjourService copy() {
        BonjourService c = new BonjourService(serviceName, regType, domain, isLost(), ifIndex);
        c.hostname = hostname;
        c.port = port;
        c.inet4Address = inet4Address;
        c.inet6Address = inet6Address;
        c.txtRecords = txtRecords;
        return c;
    }

    void setTxtRecords(Map<String, String> txt) {
        txtRecords = Collections.unmodifiableMap(new HashMap<>(txt));
    }

    public String getServiceName() { return serviceName; }

    /** The service type with a trailing dot, e.g. "_http._tcp."; for type enumeration "_tcp.local.". */
    public String getRegType() { return regType; }

    public String getDomain() { return domain; }

    public boolean isLost() { return (flags & FLAG_ADD) == 0; }

    public int getFlags() { return flags; }

    /** Index of the network interface JmDNS listens on, 0 if unknown. */
    public int getIfIndex() { return ifIndex; }

    /** Target host, e.g. "printer.local."; null before resolve(). */
    public String getHostname() { return hostname; }

    /** 0 before resolve(). */
    public int getPort() { return port; }

    /** null before queryRecords()/queryIPRecords() or when the host has no such address. */
    public Inet4Address getInet4Address() { return inet4Address; }

    public Inet6Address getInet6Address() { return inet6Address; }

    /** Never null; empty before resolve()/queryRecords(). */
    public Map<String, String> getTxtRecords() { return txtRecords; }

    @Override
    public String toString() {
        return "BonjourService{" + serviceName + ", " + regType + ", " + domain + (isLost() ? ", lost" : "")
                + ", " + hostname + ":" + port + ", " + inet4Address + ", " + inet6Address + ", " + txtRecords + "}";
    }
}

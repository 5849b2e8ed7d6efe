/*
 * RxDnssd: a small replacement for the DNS-SD client library com.github.druk.rxdnssd, which no
 * package registry here serves. It is built on JmDNS (org.jmdns:jmdns) and declares only the
 * members this app calls (BonjourDiscoverer). RxDnssdBindable is the implementation.
 */
package com.github.druk.rxdnssd;

import rx.Observable;

public interface RxDnssd {

    /**
     * Browses regType (for example "_http._tcp." or "_ipp._tcp") in domain (for example "local.").
     * Instances are emitted as they appear, and again with isLost() true when they go away. The
     * DNS-SD meta-query "_services._dns-sd._udp" emits one item per service type found: the type
     * _ipp._tcp in local. comes as serviceName "_ipp" with regType "_tcp.local.".
     */
    Observable<BonjourService> browse(String regType, String domain);

    /** Fills host name, port and TXT records; services that can't be resolved are dropped. */
    Observable.Transformer<BonjourService, BonjourService> resolve();

    /** Fills the IPv4 and IPv6 addresses and the TXT records. */
    Observable.Transformer<BonjourService, BonjourService> queryRecords();

    /** Fills the IPv4 and IPv6 addresses only. */
    Observable.Transformer<BonjourService, BonjourService> queryIPRecords();
}

/*
 * RxDnssdBindable: a small replacement for the DNS-SD client of the same name in the library
 * com.github.druk.rxdnssd, which no package registry here serves. It is built on JmDNS
 * (org.jmdns:jmdns) and has only the members this app calls: the constructor, browse, resolve,
 * queryRecords and queryIPRecords. One JmDNS instance is shared by all browses of this object; it
 * is created on the first subscription, bound to the phone's Wi-Fi address (WifiManager connection
 * info), and closed when the last browse is unsubscribed. If there is no such address, or no
 * network interface carries it (JmDNS would then join the multicast group on the default route),
 * the loopback address is used instead.
 */
package com.github.druk.rxdnssd;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;
import javax.jmdns.ServiceTypeListener;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

public class RxDnssdBindable implements RxDnssd {

    private static final String TAG = "RxDnssd";
    private static final String META_QUERY = "_services._dns-sd._udp";
    private static final long RESOLVE_TIMEOUT_MS = 5000;

    private final Context context;
    private JmDNS jmdns;
    private int users;
    private int ifIndex;

    public RxDnssdBindable(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    @Override
    public Observable<BonjourService> browse(String regType, String domain) {
        final String type = trimDot(regType);
        final String dom = trimDot(domain) + ".";
        final boolean meta = type.equalsIgnoreCase(META_QUERY);
        return Observable.create(new Observable.OnSubscribe<BonjourService>() {
            @Override
            public void call(final Subscriber<? super BonjourService> subscriber) {
                final JmDNS dns;
                try {
                    dns = acquire();
                } catch (IOException e) {
                    subscriber.onError(e);
                    return;
                }
                if (meta) {
                    // Each service type found in dom, e.g. "_ipp._tcp.local.", comes as an instance
                    // "_ipp" of type "_tcp.local." (the PTR target read as instance.type.domain).
                    final String suffix = "." + dom.toLowerCase(Locale.ROOT);
                    final ServiceTypeListener listener = new ServiceTypeListener() {
                        @Override
                        public void serviceTypeAdded(ServiceEvent event) {
                            String found = event.getType();
                            int dot = found.indexOf('.');
                            if (dot > 0 && found.toLowerCase(Locale.ROOT).endsWith(suffix)
                                    && !trimDot(found).equalsIgnoreCase(META_QUERY + "." + trimDot(dom))) {
                                emit(subscriber, new BonjourService(found.substring(0, dot),
                                        found.substring(dot + 1), ".", false, ifIndex));
                            }
                        }

                        @Override
                        public void subTypeForServiceTypeAdded(ServiceEvent event) {
                        }
                    };
                    try {
                        dns.addServiceTypeListener(listener);
                    } catch (IOException e) {
                        release();
                        subscriber.onError(e);
                        return;
                    }
                    subscriber.add(Subscriptions.create(() -> {
                        dns.removeServiceTypeListener(listener);
                        release();
                    }));
                } else {
                    final String fullType = type + "." + dom;
                    // JmDNS reports some new instances only as resolved, without serviceAdded: each
                    // instance is emitted once, whichever of the two comes first.
                    final Set<String> found = Collections.synchronizedSet(new HashSet<String>());
                    final ServiceListener listener = new ServiceListener() {
                        @Override
                        public void serviceAdded(ServiceEvent event) {
                            if (found.add(event.getName())) {
                                emit(subscriber, new BonjourService(event.getName(), type + ".", dom, false, ifIndex));
                            }
                        }

                        @Override
                        public void serviceRemoved(ServiceEvent event) {
                            found.remove(event.getName());
                            emit(subscriber, new BonjourService(event.getName(), type + ".", dom, true, ifIndex));
                        }

                        @Override
                        public void serviceResolved(ServiceEvent event) {
                            serviceAdded(event);
                        }
                    };
                    dns.addServiceListener(fullType, listener);
                    subscriber.add(Subscriptions.create(() -> {
                        dns.removeServiceListener(fullType, listener);
                        release();
                    }));
                }
            }
        }).onBackpressureBuffer();
    }

    /** Fills host name, port and TXT records; a service that does not resolve in time is dropped. */
    @Override
    public Observable.Transformer<BonjourService, BonjourService> resolve() {
        return upstream -> upstream.flatMap(service -> lookup(service, true, false, true, true));
    }

    /** Fills the IPv4/IPv6 addresses and TXT records; on a timeout the service passes unchanged. */
    @Override
    public Observable.Transformer<BonjourService, BonjourService> queryRecords() {
        return upstream -> upstream.flatMap(service -> lookup(service, false, true, true, false));
    }

    @Override
    public Observable.Transformer<BonjourService, BonjourService> queryIPRecords() {
        return upstream -> upstream.flatMap(service -> lookup(service, false, true, false, false));
    }

    private Observable<BonjourService> lookup(final BonjourService service, final boolean server,
                                              final boolean addresses, final boolean txt, final boolean dropUnresolved) {
        if (service.isLost()) {
            return Observable.just(service);
        }
        return Observable.fromCallable(() -> {
            ServiceInfo info = null;
            JmDNS dns = acquireIfOpen();
            if (dns != null) {
                try {
                    String type = service.regType + (".".equals(service.domain) ? "" : service.domain);
                    info = dns.getServiceInfo(type, service.serviceName, RESOLVE_TIMEOUT_MS);
                } finally {
                    release();
                }
            }
            if (info == null) {
                return dropUnresolved ? null : service;
            }
            BonjourService out = service.copy();
            if (server) {
                out.hostname = info.getServer();
                out.port = info.getPort();
            }
            if (addresses) {
                out.inet4Address = info.getInet4Addresses().length > 0 ? info.getInet4Addresses()[0] : null;
                out.inet6Address = info.getInet6Addresses().length > 0 ? info.getInet6Addresses()[0] : null;
            }
            if (txt) {
                Map<String, String> records = new HashMap<>();
                for (Enumeration<String> names = info.getPropertyNames(); names.hasMoreElements(); ) {
                    String name = names.nextElement();
                    String value = info.getPropertyString(name);
                    records.put(name, value != null ? value : "");
                }
                out.setTxtRecords(records);
            }
            return out;
        }).subscribeOn(Schedulers.io()).filter(s -> s != null);
    }

    private static void emit(Subscriber<? super BonjourService> subscriber, BonjourService service) {
        // JmDNS calls listeners from its own threads; Rx needs the calls one at a time.
        synchronized (subscriber) {
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(service);
            }
        }
    }

    private synchronized JmDNS acquire() throws IOException {
        if (jmdns == null) {
            InetAddress address = phoneAddress();
            NetworkInterface nif = NetworkInterface.getByInetAddress(address);
            ifIndex = nif != null ? nif.getIndex() : 0;
            Log.d(TAG, "starting JmDNS on " + address);
            jmdns = JmDNS.create(address, "android");
        }
        users++;
        return jmdns;
    }

    private synchronized JmDNS acquireIfOpen() {
        if (jmdns == null) {
            return null;
        }
        users++;
        return jmdns;
    }

    private synchronized void release() {
        if (--users == 0 && jmdns != null) {
            final JmDNS closing = jmdns;
            jmdns = null;
            // close() sends goodbyes and waits for JmDNS's threads: keep it off the caller's thread
            new Thread(() -> {
                try {
                    closing.close();
                } catch (IOException e) {
                    Log.d(TAG, "JmDNS close: " + e);
                }
            }, "RxDnssd-close").start();
        }
    }

    /** The phone's Wi-Fi IPv4 address if a network interface carries it, else loopback. */
    private InetAddress phoneAddress() {
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi != null ? wifi.getConnectionInfo() : null;
            int ip = info != null ? info.getIpAddress() : 0;
            if (ip != 0) {
                // getIpAddress holds the first octet in the lowest byte
                InetAddress address = InetAddress.getByAddress(new byte[]{
                        (byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >> 24)});
                if (NetworkInterface.getByInetAddress(address) != null) {
                    return address;
                }
                Log.w(TAG, "no network interface has " + address + "; using loopback");
            }
        } catch (Exception e) {
            Log.w(TAG, "no Wi-Fi address: " + e);
        }
        return InetAddress.getLoopbackAddress();
    }

    private static String trimDot(String s) {
        return s.endsWith(".") ? s.substring(0, s.length() - 1) : s;
    }
}

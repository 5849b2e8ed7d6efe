/*
 * Finds DNS-SD (Bonjour) services on the local network and stores each resolved one through the
 * Bonjour service repository. startDiscovery creates the RxDnssd client and browses a fixed list
 * of types. Each instance found goes to instanceDiscovered, which browses its concrete type,
 * resolves it, queries its records, and hands the results to insertNetworkService on the main
 * thread. All browses share one subscription list. stopDiscovery cancels them and nulls rxDnssd,
 * after which late callbacks return early.
 */
package com.weldano.networkexplorer.bonjour;

import android.util.Log;

import com.weldano.networkexplorer.MainApp;
import com.weldano.networkexplorer.dbase.DatabaseInjector;
import com.weldano.networkexplorer.dbase.bonjour.BonjourServiceRepository;
import com.weldano.networkexplorer.utils.NLogger;
import com.github.druk.rxdnssd.BonjourService;
import com.github.druk.rxdnssd.RxDnssd;
import com.github.druk.rxdnssd.RxDnssdBindable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BonjourDiscoverer {


    private String TAG = "BonjourDiscoverer";

    /**
     * String.split takes a regular expression, so Pattern.quote makes the dot literal; an unquoted
     * "." matches every character and would leave no components.
     */
    private final String REG_TYPE_SEPARATOR = Pattern.quote(".");
    private final String DOMAIN = "local.";

    private BonjourServiceRepository bonjourServiceRepository;
    private RxDnssd rxDnssd;

    /**
     * Holds both the top-level browses and the ones added for each discovered instance, so that
     * stopDiscovery can cancel them all together.
     */
    private List<Subscription> subscriptions = new ArrayList<>();

    private String ssid;
    private String bssid;
    /**
     * This is the wall-clock milliseconds of the latest startDiscovery call, passed to the
     * repository with every row along with ssid and bssid.
     */
    private Long   timeStarted;

    private Action1<BonjourService> instanceDiscovered = new Action1<BonjourService>() {
        @Override
        public void call(BonjourService bonjourService) {

            // stopDiscovery sets rxDnssd to null, so an event that arrives after stopping is
            // dropped instead of starting a new browse.
            if (rxDnssd == null) {
                return;
            }

            String serviceRegType = "";
            String domain = "";

            try {

                // A regType such as "_sftp-ssh._tcp.local." is split so that the
                // service name plus first component forms the type to browse and the
                // second component forms the domain
                String[] regTypeComponents = bonjourService.getRegType().split(REG_TYPE_SEPARATOR);
                // For example, an instance named "_ipp" with regType "_tcp.local." splits into
                // ["_tcp", "local"], giving serviceRegType "_ipp._tcp." and domain "local.". A
                // regType without a dot makes index 1 throw, and the catch below logs it.
                serviceRegType = bonjourService.getServiceName() + "." + regTypeComponents[0] + ".";
                domain = regTypeComponents[1] + ".";

                if (bonjourService.isLost()) {
                    // service became unavailable
                    Log.d(TAG, "Service lost...exiting");
                    return;
                } else {
                    Log.d(TAG, "serviceName: " + bonjourService.getServiceName());
                    Log.d(TAG, "serviceRegType: " + serviceRegType);
                    Log.d(TAG, "domain: " + domain);

                    // Only instances in "local." are browsed further, which matches the domain
                    // used by the first-level browses.
                    if (domain.equals(DOMAIN)==false) {
                       Log.d(TAG, "Invalid domain...exiting");
                        return;
                    }


                    // service became available; the list is shared with stopDiscovery on another
                    // thread, and a browse started after it stopped would never be cancelled
                    synchronized (BonjourDiscoverer.this) {
                        if (rxDnssd == null) {
                            return;
                        }
                        subscriptions.add(rxDnssd.browse(serviceRegType, domain)
                                .compose(rxDnssd.resolve())
                                .compose(rxDnssd.queryRecords())
                                // Results are delivered on the main thread
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<BonjourService>() {
                                    @Override
                                    public void call(BonjourService bonjourService) {
                                        insertNetworkService(bonjourService);
                                    }
                                },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        Log.d(TAG, "Exception in instanceDiscovered.subscribe: " + throwable.getLocalizedMessage() );
                                    }
                                }
                        ));
                    }
                }

            } catch (Exception e) {
                // Catching here keeps split or browse failures from escaping the callback into the
                // outer browse stream.
                Log.d(TAG, "Exception in instanceDiscovered: " + e.getLocalizedMessage() );
            }

        }
    };

    /**
     * This is the shared error callback for the top-level browses. An Rx error ends that browse's
     * stream, and here it is only logged.
     */
    private Action1<Throwable> errorAction = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            Log.d(TAG, "Exception in errorAction: " + throwable.getLocalizedMessage() );
        }
    };
    

    // Debug logging through NLogger
    private void DEBUG(String message) {
        NLogger.INSTANCE.DEBUG(message);
    }

    // Error logging through NLogger
    private void ERROR(String message, Exception ex) {
        NLogger.INSTANCE.ERROR(message, ex);
    }


    public BonjourDiscoverer() {
        bonjourServiceRepository = DatabaseInjector.provideBonjourServiceRepository();
    }

    public void startDiscovery(String ssid, String bssid) {

        Log.d(TAG, "startDiscovery");
        this.ssid = ssid;
        this.bssid = bssid;

        this.timeStarted =  System.currentTimeMillis();

        MainApp mainApp = MainApp.Companion.getInstance();

        try {

            // A new client is built from the MainApp instance on every start and replaces any
            // earlier one held in the field.
            rxDnssd = new RxDnssdBindable(mainApp);

            // Service types browsed on the local domain
            List<String> regTypeList = Arrays.asList(
                    "_services._dns-sd._udp",
                    "_http._tcp.",
                    "_ipp._tcp",
                    "_googlecast._tcp.",
                    "_workstation._tcp.",
                    "_ssh._tcp.",
                    "_sftp-ssh._tcp",
                    "_pdl-datastream._tcp",
                    "_scanner._tcp");

            // Each type gets its own subscription on the io scheduler. Found instances go to
            // instanceDiscovered without switching to the main thread.
            // Found instances may already add their browses on io threads while this loop runs.
            synchronized (this) {
                for (String regType : regTypeList) {
                    subscriptions.add(rxDnssd.browse(regType, "local.")
                            .subscribeOn(Schedulers.io())
                            .subscribe(instanceDiscovered, errorAction));
                }
            }



        } catch(Exception e) {
           Log.e(TAG, "Error: ", e);
        }
    }

    /**
     * Builds the same browse, resolve and query chain as instanceDiscovered, but with
     * queryIPRecords. It uses rxDnssd without a null check, so startDiscovery must have run first.
     */
    private void addSubscription(String registrationType, String domain) {
        subscriptions.add(rxDnssd.browse(registrationType, domain)
            .compose(rxDnssd.resolve())
            .compose(rxDnssd.queryIPRecords())
            // Results are delivered on the main thread
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<BonjourService>() {
                @Override
                public void call(BonjourService bonjourService) {
                    insertNetworkService(bonjourService);
                }
            },
            new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Log.d(TAG, "Exception in addSubscription: " + throwable.getLocalizedMessage() );
                }
            }
        ));
    }

    public void stopDiscovery() {
        DEBUG("BONJOUR BonjourDiscoverer::stopDiscovery");
        // Cancels every browse, then empties the list and drops the client so that later callbacks
        // exit early. Calling it a second time finds an empty list.
        synchronized (this) {
            for (Subscription subscription : subscriptions) {
                subscription.unsubscribe();
            }
            subscriptions.clear();

            rxDnssd = null;
        }
    }

    public String getFnName(BonjourService bonjourService) {
        // The TXT "fn" entry is read as a String. A missing entry and an empty one both yield the
        // empty string.
        String value = bonjourService.getTxtRecords().get("fn");
        if (value == null || value.isEmpty()) {
            value = "";
        }
        return value;
    }

    private void insertNetworkService(BonjourService bonjourService) {
        String serviceName = "";
        if (bonjourService.getServiceName() != null) {
            serviceName = bonjourService.getServiceName();
        }
        // A service with no IPv4 address is skipped. InetAddress.toString includes a "/"
        // separator, which is stripped below.
        String ipv4Address = bonjourService.getInet4Address() != null ? bonjourService.getInet4Address().toString() : "";
        if (ipv4Address.isEmpty()) {
            return;
        }
        ipv4Address = ipv4Address.replaceAll("/", "");
        String fnName = getFnName(bonjourService);
        String regType = bonjourService.getRegType() != null ? bonjourService.getRegType() : "";
        // A missing regType also drops the service; other absent text fields are stored as empty
        // strings.
        if (regType.isEmpty()) {
            return;
        }
        String domain = bonjourService.getDomain() != null ? bonjourService.getDomain() : "";
        String hostname = bonjourService.getHostname() != null ? bonjourService.getHostname() : "";
        String ipv6Address = bonjourService.getInet6Address() != null ? bonjourService.getInet6Address().toString() : "";
        ipv6Address = ipv6Address.replaceAll("/", "");


        // Flags, interface index and port are passed through unchanged.
        bonjourServiceRepository.insertBonjourService(
                ipv4Address,
                serviceName,
                fnName,
                regType,
                domain,
                hostname,
                bonjourService.getFlags(),
                bonjourService.getIfIndex(),
                bonjourService.getPort(),
                ipv6Address,
                ssid,
                bssid,
                timeStarted);
    }
}

/*
 * Trace: a stand-in for the trace of the Firebase Performance Monitoring service
 * (com.google.firebase:firebase-perf), which needs a Firebase project and Google services that this
 * app doesn't have. It only keeps the trace's state locally: whether it was started and stopped,
 * and the metric counters. Only the members this app calls are here.
 */
package com.google.firebase.perf.metrics;

import java.util.HashMap;
import java.util.Map;

public class Trace {

    private final String name;
    private final Map<String, Long> metrics = new HashMap<>();
    private boolean started;
    private boolean stopped;

    public Trace(String name) {
        this.name = name;
    }

    public synchronized void start() {
        started = true;
    }

    public synchronized void stop() {
        if (started) {
            stopped = true;
        }
    }

    /** Adds incrementBy to the named counter (a new counter starts at 0). */
    public synchronized void incrementMetric(String metricName, long incrementBy) {
        Long value = metrics.get(metricName);
        metrics.put(metricName, (value != null ? value : 0L) + incrementBy);
    }

    @Override
    public synchronized String toString() {
        return "Trace{" + name + (started ? ", started" : "") + (stopped ? ", stopped" : "") + ", " + metrics + "}";
    }
}

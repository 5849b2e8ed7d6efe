/*
 * FirebasePerformance: a stand-in for the Firebase Performance Monitoring service
 * (com.google.firebase:firebase-perf), which needs a Firebase project and Google services
 * (FirebaseApp initialized from google-services config) that this app doesn't have. Nothing is
 * reported anywhere: each Trace keeps its start/stop state and metric counters locally. Only the
 * members this app calls are here.
 */
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {

    private static final FirebasePerformance INSTANCE = new FirebasePerformance();

    private FirebasePerformance() {
    }

    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    public Trace newTrace(String traceName) {
        return new Trace(traceName);
    }
}

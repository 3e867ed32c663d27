package com.amazon.weblab.mobile.metrics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Records the weblab client's metrics, each tagged with the client's identifier, to the log.
 */
public final class MobileWeblabMetricTask {
    private static final String TAG = "MobileWeblabMetrics";
    private static final Map<String, Double> sPeriodicTotals = new HashMap<>();

    private MobileWeblabMetricTask() {
    }

    public static void logMetric(String name, String clientIdentifier) {
        Log.d(TAG, clientIdentifier + " " + name);
    }

    /**
     * Adds the value to the metric's running total for the client and logs the total.
     */
    public static void incrementPeriodicMetric(String name, String clientIdentifier, double value) {
        double total;
        synchronized (sPeriodicTotals) {
            String key = clientIdentifier + " " + name;
            total = value + (sPeriodicTotals.containsKey(key) ? sPeriodicTotals.get(key) : 0);
            sPeriodicTotals.put(key, total);
        }
        Log.d(TAG, clientIdentifier + " " + name + " total " + total);
    }

    public static void logErrorMetric(String name, String message, String clientIdentifier) {
        Log.w(TAG, clientIdentifier + " " + name + ": " + message);
    }

    public static void logTimerMetric(String name, double millis, String clientIdentifier) {
        Log.d(TAG, clientIdentifier + " " + name + " " + millis + " ms");
    }
}

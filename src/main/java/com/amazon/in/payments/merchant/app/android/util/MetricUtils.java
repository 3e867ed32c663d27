package com.amazon.in.payments.merchant.app.android.util;

import android.content.Context;

import com.amazon.artnative.metrics.Event;
import com.amazon.artnative.metrics.EventType;
import com.amazon.artnative.metrics.Priority;
import com.amazon.in.payments.merchant.app.android.metrics.MetricsManager;

/**
 * Records the app's operational metrics through the ARTNative metrics collectors.
 */
public class MetricUtils {
    static final String METRICS_SOURCE = "INPaymentsMerchantApp";
    private final Context context;

    public MetricUtils(Context context) {
        this.context = context;
    }

    /**
     * Records one occurrence of counterName in an operational event named eventName.
     */
    public void recordCount(String eventName, String counterName) {
        Event event = new Event(eventName, METRICS_SOURCE, EventType.OPERATIONAL.name(), Priority.NORMAL);
        event.getCounters().put(counterName, 1.0);
        MetricsManager.getARTNativeMetrics(context).recordEvent(event);
    }
}

package com.amazon.in.payments.merchant.app.android.util;

import android.os.Process;
import android.os.SystemClock;

import com.amazon.artnative.metrics.Event;
import com.amazon.artnative.metrics.EventType;
import com.amazon.artnative.metrics.Priority;
import com.amazon.artnative.metrics.pinpoint.collector.PinpointCollector;
import com.amazon.in.payments.merchant.app.android.INPaymentsMerchantApplication;

/**
 * Measures how long the app took to load, from the start of its process.
 */
public final class AppLoadTimeUtil {
    private AppLoadTimeUtil() {
    }

    /**
     * Records the time since the process started as the AppLoadTime timer of an operational event,
     * through the app's Pinpoint manager.
     */
    public static void stopAppLoadTimerAndRecordEvent() {
        Event event = new Event("AppLoadTime", MetricUtils.METRICS_SOURCE, EventType.OPERATIONAL.name(), Priority.NORMAL);
        event.getTimers().put("AppLoadTime", (double) (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime()));
        new PinpointCollector(INPaymentsMerchantApplication.pinpointManager).recordEvent(event);
    }
}

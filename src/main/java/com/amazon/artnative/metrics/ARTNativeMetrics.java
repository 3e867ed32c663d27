package com.amazon.artnative.metrics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the registered collectors and, for each EventType, the collectors routed to it. An event
 * goes to each collector routed to its type; an event whose type has none routed, including every
 * type that is no EventType, goes to the default collector.
 */
public class ARTNativeMetrics {
    private static final String TAG = ARTNativeMetrics.class.getSimpleName();

    private final Map<String, ARTNativeMetricCollector> collectors = new LinkedHashMap<>();
    private final Map<EventType, List<ARTNativeMetricCollector>> collectorsByType = new EnumMap<>(EventType.class);
    private ARTNativeMetricCollector defaultCollector;

    /**
     * Keeps the collector under its name; a later one with the same name replaces it.
     */
    public synchronized void registerCollector(ARTNativeMetricCollector collector) {
        collectors.put(collector.getName(), collector);
    }

    public synchronized void addCollectorToEventType(EventType eventType, ARTNativeMetricCollector collector) {
        List<ARTNativeMetricCollector> routed = collectorsByType.get(eventType);
        if (routed == null) {
            routed = new ArrayList<>();
            collectorsByType.put(eventType, routed);
        }
        routed.add(collector);
    }

    public synchronized void setDefaultMetricsCollector(ARTNativeMetricCollector collector) {
        defaultCollector = collector;
    }

    /**
     * Collectors run on the calling thread, in the order they were routed.
     */
    public void recordEvent(Event event) {
        List<ARTNativeMetricCollector> targets = collectorsFor(event.getEventType());
        if (targets.isEmpty()) {
            Log.w(TAG, "No collector for event " + event.getName() + " of type " + event.getEventType());
        }
        for (ARTNativeMetricCollector collector : targets) {
            collector.recordEvent(event);
        }
    }

    private synchronized List<ARTNativeMetricCollector> collectorsFor(String eventType) {
        for (EventType type : EventType.values()) {
            List<ARTNativeMetricCollector> routed = collectorsByType.get(type);
            if (type.name().equalsIgnoreCase(eventType) && routed != null && !routed.isEmpty()) {
                return new ArrayList<>(routed);
            }
        }
        return defaultCollector == null ? Collections.<ARTNativeMetricCollector>emptyList()
                : Collections.singletonList(defaultCollector);
    }
}

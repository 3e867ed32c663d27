// Stand-in for the AWS Mobile SDK's AnalyticsEvent (the maker's SDK; Pinpoint is a server that can't be had here).
package com.amazonaws.mobileconnectors.pinpoint.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/** An analytics event: its type, string attributes and numeric metrics. */
public class AnalyticsEvent {
    private final String eventType;
    private final Map<String, String> attributes = new LinkedHashMap<>();
    private final Map<String, Double> metrics = new LinkedHashMap<>();

    AnalyticsEvent(String eventType) {
        this.eventType = eventType;
    }

    public void addAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public void addMetric(String name, Double value) {
        metrics.put(name, value);
    }

    @Override
    public String toString() {
        return eventType + " attributes=" + attributes + " metrics=" + metrics;
    }
}

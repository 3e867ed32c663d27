package com.amazon.artnative.metrics;

import java.util.HashMap;
import java.util.Map;

/**
 * A metric event: its name, source, type and priority, with its data, counters, timers and
 * metrics. The maps are the event's own and mutable, so a collector may take entries out of them.
 */
public class Event {
    private final String name;
    private final String source;
    private final String eventType;
    private final Priority priority;
    private final Map<String, String> data = new HashMap<>();
    private final Map<String, Double> counters = new HashMap<>();
    private final Map<String, Double> timers = new HashMap<>();
    private final Map<String, Object> metrics = new HashMap<>();

    /**
     * The event type is an EventType name (matched ignoring case) or a collector-specific type
     * such as ClickStreamEvent or MonetizationEvent.
     */
    public Event(String name, String source, String eventType, Priority priority) {
        this.name = name;
        this.source = source;
        this.eventType = eventType;
        this.priority = priority;
    }

    public String getName() {
        return name;
    }

    public String getSource() {
        return source;
    }

    public String getEventType() {
        return eventType;
    }

    public Priority getPriority() {
        return priority;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Map<String, Double> getCounters() {
        return counters;
    }

    public Map<String, Double> getTimers() {
        return timers;
    }

    public Map<String, Object> getMetrics() {
        return metrics;
    }
}

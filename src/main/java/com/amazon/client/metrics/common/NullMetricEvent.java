package com.amazon.client.metrics.common;

/**
 * An event that keeps nothing added to it.
 */
public class NullMetricEvent implements MetricEvent {
    public NullMetricEvent(String programName, String source) {
    }

    @Override
    public void addCounter(String name, double value) {
    }
}

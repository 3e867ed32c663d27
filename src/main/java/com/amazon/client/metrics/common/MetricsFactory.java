package com.amazon.client.metrics.common;

/**
 * Creates metric events and records them.
 */
public interface MetricsFactory {
    MetricEvent createMetricEvent(String programName, String source);

    void record(MetricEvent metricEvent);
}

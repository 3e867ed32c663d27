/*
 * Metrics factory that creates NullMetricEvent instances and ignores every record call.
 */
package com.amazon.client.metrics.common;

public class NullMetricsFactory implements MetricsFactory {
    @Override
    public MetricEvent createMetricEvent(String programName, String locale) {
        return new NullMetricEvent(programName, locale);
    }

    @Override
    public void record(MetricEvent metricEvent) {
    }
}

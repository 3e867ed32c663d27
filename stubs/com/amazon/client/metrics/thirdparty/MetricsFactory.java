// Stand-in for the DCM metrics client's MetricsFactory (the maker's client; its upload service can't be had here).
package com.amazon.client.metrics.thirdparty;

/** Creates metric and click-stream events and records them. */
public interface MetricsFactory {
    MetricEvent createMetricEvent(String program, String source);

    ClickStreamMetricsEvent createClickStreamMetricEvent(String program, String source);

    void record(MetricEvent event, Priority priority, Channel channel);
}

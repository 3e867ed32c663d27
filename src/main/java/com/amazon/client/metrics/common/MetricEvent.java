package com.amazon.client.metrics.common;

/**
 * A metric event of a program.
 */
public interface MetricEvent {
    void addCounter(String name, double value);
}

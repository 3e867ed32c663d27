package com.amazon.artnative.metrics;

/**
 * The interface that any Metric collector that wants to integrate with our SDK has to meet
 */
public interface ARTNativeMetricCollector {

    /**
     * Returns the name of this collector
     * @return the name of this collector
     */
    String getName();

    /**
     * Records and handle this event
     * @param event the event to record
     */
    void recordEvent(Event event);
}

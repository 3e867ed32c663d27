/*
 * Turns an SDK event into a Pinpoint analytics event and records it through the manager's
 * analytics client. recordEvent picks a path from the event's type string. Monetization events
 * first get a builder-made event carrying quantity, item price, currency and product id, taken out
 * of the counters and data maps. Every event then goes through parseEvent, which copies name,
 * source, data, counters, timers and metrics onto it.
 */
package com.amazon.artnative.metrics.pinpoint.collector;

import com.amazon.artnative.metrics.ARTNativeMetricCollector;
import com.amazon.artnative.metrics.Event;
import com.amazonaws.mobileconnectors.pinpoint.PinpointManager;
import com.amazonaws.mobileconnectors.pinpoint.analytics.AnalyticsEvent;
import com.amazonaws.mobileconnectors.pinpoint.analytics.monetization.AmazonMonetizationEventBuilder;

import java.util.Map;
import java.util.Objects;

/**
 * A ARTNativeMetricCollector that sends the events to PinPoint
 */
public class PinpointCollector implements ARTNativeMetricCollector {

    /**
     * Supplies the analytics client used both to create and to record events.
     */
    private final PinpointManager pinpointManager;

    public PinpointCollector(final PinpointManager pinpointManager) {
        this.pinpointManager = pinpointManager;
    }

    /**
     * Returns the name of this collector
     *
     * @return string "AWS Pinpoint"
     */
    @Override
    public String getName() {
        return "AWS Pinpoint";
    }

    /**
     * Records an event to AWS Pinpoint
     * @param event the event to record
     */
    @Override
    public void recordEvent(Event event) {
        AnalyticsEvent analyticsEvent;
        // The match ignores case, so "monetizationevent" also takes the builder path; any other
        // type, including null, goes to parseEvent with no base event.
        if ("MonetizationEvent".equalsIgnoreCase(event.getEventType())) {
            analyticsEvent = parseMonetizationEvent(event);
        } else {
            analyticsEvent = parseEvent(event, null);
        }
        pinpointManager.getAnalyticsClient().recordEvent(analyticsEvent);
    }

    private AnalyticsEvent parseMonetizationEvent(Event event) {
        final Map<String, String> data = event.getData();
        final Map<String, Double> counters = event.getCounters();

        // Keys absent from the maps reach the builder as null values.
        AnalyticsEvent analyticsEvent = AmazonMonetizationEventBuilder.create(pinpointManager.getAnalyticsClient())
                    .withQuantity(getValueAndRemove(counters,"Quantity"))
                    .withItemPrice(getValueAndRemove(counters,"ItemPrice"))
                    .withCurrency(getValueAndRemove(data,"Currency"))
                    .withProductId(getValueAndRemove(data,"ProductId")).build();
        return parseEvent(event, analyticsEvent);
    }

    /**
     * Returns the value for key and removes the entry; a missing key gives null and leaves the map
     * unchanged.
     */
    private <T> T getValueAndRemove(Map<String, T> data, String key) {
        T value = data.get(key);
        data.remove(key);
        return value;
    }

    /**
     * With a null base event a new one is created under the event's name; otherwise the name is
     * added as a "name" attribute instead.
     */
    private AnalyticsEvent parseEvent(Event event, AnalyticsEvent analyticsEvent) {
        if (null == analyticsEvent) {
            analyticsEvent = pinpointManager.getAnalyticsClient().createEvent(event.getName());
        } else {
            analyticsEvent.addAttribute("name", event.getName());
        }
        analyticsEvent.addAttribute("source", event.getSource());

        Map<String, String> attributes = event.getData();
        for (String key : attributes.keySet()) {
            analyticsEvent.addAttribute(key, attributes.get(key));
        }

        Map<String, Double> counters = event.getCounters();
        for (String key : counters.keySet()) {
            analyticsEvent.addMetric(key, counters.get(key));
        }

        // Counters and timers both become metrics, so a timer sharing a key with a counter is
        // added after it under that key.
        Map<String, Double> timers = event.getTimers();
        for (String key : timers.keySet()) {
            analyticsEvent.addMetric(key, timers.get(key));
        }

        Map<String, Object> metrics = event.getMetrics();
        for (String key : metrics.keySet()) {
            // A non-String value, such as a number or a boolean, is added as its text.
            analyticsEvent.addAttribute(key, Objects.toString(metrics.get(key), null));
        }
        return analyticsEvent;
    }
}

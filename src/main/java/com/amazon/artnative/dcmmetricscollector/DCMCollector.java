/*
 * Implements the collector interface by turning each Event into a metric event from the underlying
 * metrics factory and recording it. The constructor takes the factory instance and then applies
 * configuration, device type, device id and, if one is given, the OAuth helper through static
 * setters on the factory class. recordEvent chooses a parser by event type: click-stream events go
 * through ClickStreamEventParser into structured click-stream fields, and all other events are
 * flattened into strings, counters and timers. Both parsers start the event as anonymous and make
 * it non-anonymous only when a customer id and a session id are both non-empty; that flag then
 * picks the recording channel.
 */
package com.amazon.artnative.dcmmetricscollector;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.artnative.metrics.ARTNativeMetricCollector;
import com.amazon.artnative.metrics.Event;
import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.thirdparty.Channel;
import com.amazon.client.metrics.thirdparty.ClickStreamMetricsEvent;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.client.metrics.thirdparty.Priority;
import com.amazon.client.metrics.thirdparty.configuration.MetricsConfigurationException;
import com.amazon.client.metrics.thirdparty.transport.OAuthHelper;

import java.util.Map;
import java.util.Objects;

/**
 * DCM metrics collector is the implementation of ARTNativeMetricCollector which uses underlying
 * DCM for collecting and uploading metrics data
 */
public class DCMCollector implements ARTNativeMetricCollector {

    private final Context context;
    /**
     * Creates and records every metric event; it is obtained from the context before any
     * configuration is applied.
     */
    private final MetricsFactory metricsFactory;

    public DCMCollector(final Context context, final boolean debug, final String deviceType,
                        final String deviceId, final OAuthHelper oAuthHelper)
            throws MetricsConfigurationException {
        this.context = context;
        this.metricsFactory = AndroidMetricsFactoryImpl.getInstance(context);

        // Configuration, device type and device id go through static setters keyed by the context
        // rather than through the instance held above.
        final DefaultDCMConfiguration configuration = new DefaultDCMConfiguration(debug);
        AndroidMetricsFactoryImpl.setMetricsConfiguration(
                configuration.getMetricsConfiguration());
        AndroidMetricsFactoryImpl.setDeviceType(context, deviceType);
        AndroidMetricsFactoryImpl.setDeviceId(context, deviceId);

        // A null helper skips this step, so it can be supplied later through setOAuthHelper.
        if(oAuthHelper != null)
            setOAuthHelper(oAuthHelper);
    }

    public void setOAuthHelper(final OAuthHelper oAuthHelper) {
        AndroidMetricsFactoryImpl.setOAuthHelper(context, oAuthHelper);
    }

    public void setPreferredMarketplace(String marketplace) {
        AndroidMetricsFactoryImpl.setPreferredMarketplace(context, marketplace);
    }

    @Override
    public String getName() {
        return "DCM_COLLECTOR";
    }

    @Override
    public void recordEvent(Event event) {
        MetricEvent metricEvent;
        // The type match ignores case, so "clickstreamevent" also takes the click-stream path.
        if ("ClickStreamEvent".equalsIgnoreCase(event.getEventType())) {
            metricEvent = parseClickStreamEvent(event);
        } else {
            metricEvent = parseEvent(event);
        }
        // A null result, which happens when the factory created no event, records nothing.
        if(metricEvent != null) {
            Channel channel = Channel.NON_ANONYMOUS;
            // The anonymous flag set by the parser chooses the channel, ANONYMOUS or
            // NON_ANONYMOUS.
            if(metricEvent.getAnonymous()) {
                channel = Channel.ANONYMOUS;
            }
            metricsFactory.record(metricEvent, getPriority(event.getPriority()), channel);
        }
    }

    /**
     * Returns null when the factory creates no event; otherwise EventType is added first and then
     * each map of the event is copied key by key.
     */
    private MetricEvent parseEvent(Event event) {
        MetricEvent metricEvent = metricsFactory.createMetricEvent(event.getSource(), event.getName());
        if (metricEvent != null) {
            // Default to anonymous
            metricEvent.setAnonymous(true);

            metricEvent.addString("EventType", event.getEventType());
            final Map<String, String> data = event.getData();
            for (String key : data.keySet()) {
                final String value = data.get(key);
                // Keys matching customerId or sessionId, ignoring case, become the non-anonymous
                // ids instead of strings, and every other data key becomes a string.
                if (key.equalsIgnoreCase("customerId")) {
                    metricEvent.setNonAnonymousCustomerId(value);
                } else if (key.equalsIgnoreCase("sessionId")) {
                    metricEvent.setNonAnonymousSessionId(value);
                } else {
                    metricEvent.addString(key, value);
                }
            }
            // Counters and timers keep their keys and Double values unchanged.
            Map<String, Double> counters = event.getCounters();
            for (String key : counters.keySet()) {
                metricEvent.addCounter(key, counters.get(key));
            }
            Map<String, Double> timers = event.getTimers();
            for (String key : timers.keySet()) {
                metricEvent.addTimer(key, timers.get(key) );
            }
            Map<String, Object> metrics = event.getMetrics();
            for (String key : metrics.keySet()) {
                // A non-String value, such as a number or a boolean, is added as its text.
                metricEvent.addString(key, Objects.toString(metrics.get(key), null) );
            }

            // If valid, set non anonymous
            if(!TextUtils.isEmpty(metricEvent.getNonAnonymousCustomerId())
                    && !TextUtils.isEmpty(metricEvent.getNonAnonymousSessionId()))
                metricEvent.setAnonymous(false);
        }
        return metricEvent;
    }

    /**
     * Unlike parseEvent, this does not copy data keys one by one, so only fields that the parser
     * recognises reach the event.
     */
    private MetricEvent parseClickStreamEvent(Event event) {
        ClickStreamEventParser parser = new ClickStreamEventParser(event);

        ClickStreamMetricsEvent metricEvent = metricsFactory.createClickStreamMetricEvent(event.getSource(), event.getName());
        if(metricEvent != null) {
            // Default to anonymous
            metricEvent.setAnonymous(true);

            // Each parser getter can return null when its mandatory values are missing, and that
            // null is passed straight to the setter.
            metricEvent.setUsageInfo(parser.getUsageInfo());
            metricEvent.setImpressionTrackingData(parser.getImpressionTrackingData());
            metricEvent.setECommerceInfo(parser.getECommerceInfo());
            metricEvent.setClickstreamUserAgent(parser.getUserAgent());

            String customerId = parser.getCustomerId();
            String sessionId = parser.getSessionId();
            // The ids are set only as a pair, so a customer id without a session id leaves the
            // event anonymous with no ids set.
            if (!(TextUtils.isEmpty(customerId) || TextUtils.isEmpty(sessionId))) {
                metricEvent.setNonAnonymousCustomerId(customerId);
                metricEvent.setNonAnonymousSessionId(sessionId);
                metricEvent.setAnonymous(false);
            }
        }
        return metricEvent;
    }

    /**
     * CRITICAL and HIGH both map to HIGH, while NORMAL and any other value map to NORMAL.
     */
    private Priority getPriority(com.amazon.artnative.metrics.Priority priority) {
        Priority sink;
        switch(priority) {
            case CRITICAL:
            case HIGH:
                sink = Priority.HIGH;
                break;
            case NORMAL:
                sink = Priority.NORMAL;
                break;
            default:
                sink = Priority.NORMAL;
                break;
        }
        return sink;
    }
}

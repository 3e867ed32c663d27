// Stand-in for the DCM metrics client's MetricEvent (the maker's client; its upload service can't be had here).
package com.amazon.client.metrics.thirdparty;

import java.util.LinkedHashMap;
import java.util.Map;

/** A metric event: its strings, counters and timers, and whether it is anonymous. */
public class MetricEvent {
    private final String program;
    private final String source;
    private final Map<String, String> strings = new LinkedHashMap<>();
    private final Map<String, Double> counters = new LinkedHashMap<>();
    private final Map<String, Double> timers = new LinkedHashMap<>();
    private boolean anonymous;
    private String customerId;
    private String sessionId;

    MetricEvent(String program, String source) {
        this.program = program;
        this.source = source;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public boolean getAnonymous() {
        return anonymous;
    }

    public void addString(String name, String value) {
        strings.put(name, value);
    }

    public void addCounter(String name, double value) {
        counters.put(name, value);
    }

    public void addTimer(String name, double value) {
        timers.put(name, value);
    }

    public void setNonAnonymousCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getNonAnonymousCustomerId() {
        return customerId;
    }

    public void setNonAnonymousSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getNonAnonymousSessionId() {
        return sessionId;
    }

    @Override
    public String toString() {
        return program + "/" + source + " strings=" + strings + " counters=" + counters + " timers=" + timers
                + (anonymous ? "" : " customer=" + customerId + " session=" + sessionId);
    }
}

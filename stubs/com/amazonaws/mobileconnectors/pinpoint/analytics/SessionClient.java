// Stand-in for the AWS Mobile SDK's SessionClient (the maker's SDK; Pinpoint is a server that can't be had here).
package com.amazonaws.mobileconnectors.pinpoint.analytics;

import android.os.SystemClock;

import java.util.UUID;

/** Starts and stops sessions, recording a start and a stop event for each. */
public class SessionClient {
    private final AnalyticsClient analyticsClient;
    private String sessionId;
    private long startedAt;

    public SessionClient(AnalyticsClient analyticsClient) {
        this.analyticsClient = analyticsClient;
    }

    /** Does nothing while a session runs. */
    public synchronized void startSession() {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
            startedAt = SystemClock.elapsedRealtime();
            AnalyticsEvent event = analyticsClient.createEvent("session.start");
            event.addAttribute("sessionId", sessionId);
            analyticsClient.recordEvent(event);
        }
    }

    /** Does nothing when no session runs. */
    public synchronized void stopSession() {
        if (sessionId != null) {
            AnalyticsEvent event = analyticsClient.createEvent("session.stop");
            event.addAttribute("sessionId", sessionId);
            event.addMetric("durationMillis", (double) (SystemClock.elapsedRealtime() - startedAt));
            analyticsClient.recordEvent(event);
            sessionId = null;
        }
    }
}

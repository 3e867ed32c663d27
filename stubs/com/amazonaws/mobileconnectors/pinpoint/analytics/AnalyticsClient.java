// Stand-in for the AWS Mobile SDK's AnalyticsClient (the maker's SDK; Pinpoint is a server that can't be had here).
package com.amazonaws.mobileconnectors.pinpoint.analytics;

import android.util.Log;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;

import java.util.ArrayList;
import java.util.List;

/** Queues recorded events; submitting delivers the queue (logged, as the service would get it) and empties it. */
public class AnalyticsClient {
    private static final String TAG = "PinpointAnalytics";
    private final String appId;
    private final CognitoCachingCredentialsProvider credentialsProvider;
    private final List<AnalyticsEvent> queue = new ArrayList<>();

    public AnalyticsClient(String appId, CognitoCachingCredentialsProvider credentialsProvider) {
        this.appId = appId;
        this.credentialsProvider = credentialsProvider;
    }

    public AnalyticsEvent createEvent(String eventType) {
        return new AnalyticsEvent(eventType);
    }

    public synchronized void recordEvent(AnalyticsEvent event) {
        queue.add(event);
        Log.d(TAG, "Recorded " + event);
    }

    public synchronized void submitEvents() {
        for (AnalyticsEvent event : queue) {
            Log.i(TAG, "Delivered to app " + appId + " (pool " + credentialsProvider.getIdentityPoolId() + "): " + event);
        }
        Log.i(TAG, "Submitted " + queue.size() + " events");
        queue.clear();
    }
}

// Stand-in for the AWS Mobile SDK's PinpointManager (the maker's SDK; Pinpoint is a server that can't be had here).
package com.amazonaws.mobileconnectors.pinpoint;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.pinpoint.analytics.AnalyticsClient;
import com.amazonaws.mobileconnectors.pinpoint.analytics.SessionClient;

/** Analytics of one Pinpoint app: its session client and its analytics client. */
public class PinpointManager {
    private final AnalyticsClient analyticsClient;
    private final SessionClient sessionClient;

    public PinpointManager(String appId, CognitoCachingCredentialsProvider credentialsProvider) {
        analyticsClient = new AnalyticsClient(appId, credentialsProvider);
        sessionClient = new SessionClient(analyticsClient);
    }

    public AnalyticsClient getAnalyticsClient() {
        return analyticsClient;
    }

    public SessionClient getSessionClient() {
        return sessionClient;
    }
}

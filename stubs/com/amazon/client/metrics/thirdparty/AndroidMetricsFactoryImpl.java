// Stand-in for the DCM metrics client's AndroidMetricsFactoryImpl (the maker's client; its upload service can't be had here).
package com.amazon.client.metrics.thirdparty;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.client.metrics.thirdparty.configuration.MetricsConfiguration;
import com.amazon.client.metrics.thirdparty.configuration.MetricsConfigurationException;
import com.amazon.client.metrics.thirdparty.transport.OAuthHelper;

/**
 * Keeps the client's settings and logs each event recorded, with its priority and channel, as the
 * upload queue would take it; and a non-anonymous one asks the OAuth helper for its
 * token, as its upload would.
 */
public final class AndroidMetricsFactoryImpl implements MetricsFactory {
    private static final String TAG = "DCMMetrics";
    private static AndroidMetricsFactoryImpl instance;
    private static MetricsConfiguration configuration;
    private static String deviceType;
    private static String deviceId;
    private static OAuthHelper oAuthHelper;
    private static String preferredMarketplace;

    private AndroidMetricsFactoryImpl() {
    }

    public static synchronized MetricsFactory getInstance(Context context) {
        if (instance == null) {
            instance = new AndroidMetricsFactoryImpl();
        }
        return instance;
    }

    /** A configuration without an upload domain is refused. */
    public static synchronized void setMetricsConfiguration(MetricsConfiguration metricsConfiguration)
            throws MetricsConfigurationException {
        if (metricsConfiguration == null || TextUtils.isEmpty(metricsConfiguration.getDomain())) {
            throw new MetricsConfigurationException("The metrics configuration names no upload domain");
        }
        configuration = metricsConfiguration;
    }

    public static synchronized void setDeviceType(Context context, String type) {
        deviceType = type;
    }

    public static synchronized void setDeviceId(Context context, String id) {
        deviceId = id;
    }

    public static synchronized void setOAuthHelper(Context context, OAuthHelper helper) {
        oAuthHelper = helper;
    }

    public static synchronized void setPreferredMarketplace(Context context, String marketplace) {
        preferredMarketplace = marketplace;
    }

    @Override
    public MetricEvent createMetricEvent(String program, String source) {
        return new MetricEvent(program, source);
    }

    @Override
    public ClickStreamMetricsEvent createClickStreamMetricEvent(String program, String source) {
        return new ClickStreamMetricsEvent(program, source);
    }

    @Override
    public void record(MetricEvent event, Priority priority, Channel channel) {
        String entry;
        synchronized (AndroidMetricsFactoryImpl.class) {
            entry = priority + " " + channel + " to " + configuration.getDomain() + " from " + deviceType + "/" + deviceId
                    + " in " + preferredMarketplace + ": " + event;
        }
        Log.i(TAG, "Recorded " + entry);
        if (channel == Channel.NON_ANONYMOUS) {
            try {
                Log.i(TAG, "Upload authorized with token " + oAuthHelper.getAccessToken());
            } catch (Exception e) {
                Log.w(TAG, "No access token for the non-anonymous upload: " + e.getMessage());
            }
        }
    }
}

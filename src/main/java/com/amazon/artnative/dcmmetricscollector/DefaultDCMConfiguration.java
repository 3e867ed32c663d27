package com.amazon.artnative.dcmmetricscollector;

import com.amazon.client.metrics.thirdparty.configuration.MetricsConfiguration;

/**
 * The DCM configuration the collector uses: debug builds upload to the test domain, others to prod.
 */
public class DefaultDCMConfiguration {
    private final boolean debug;

    public DefaultDCMConfiguration(boolean debug) {
        this.debug = debug;
    }

    public MetricsConfiguration getMetricsConfiguration() {
        return new MetricsConfiguration(debug ? "test" : "prod");
    }
}

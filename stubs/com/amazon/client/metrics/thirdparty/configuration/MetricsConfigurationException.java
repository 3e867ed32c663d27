// Stand-in for the DCM metrics client's MetricsConfigurationException (the maker's client; its upload service can't be had here).
package com.amazon.client.metrics.thirdparty.configuration;

/** A metrics configuration the client can't use. */
public class MetricsConfigurationException extends Exception {
    public MetricsConfigurationException(String message) {
        super(message);
    }
}

// Stand-in for the DCM metrics client's MetricsConfiguration (the maker's client; its upload service can't be had here).
package com.amazon.client.metrics.thirdparty.configuration;

/** Where the client uploads: the upload domain, such as prod or test. */
public class MetricsConfiguration {
    private final String domain;

    public MetricsConfiguration(String domain) {
        this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }
}

// Stand-in for the DCM metrics client's ClickStreamMetricsEvent (the maker's client; its upload service can't be had here).
package com.amazon.client.metrics.thirdparty;

import com.amazon.client.metrics.thirdparty.clickstream.ECommerceInfo;
import com.amazon.client.metrics.thirdparty.clickstream.ImpressionTrackingData;
import com.amazon.client.metrics.thirdparty.clickstream.UsageInfo;

/** A click-stream event: usage, impressions, e-commerce data and the user agent. */
public class ClickStreamMetricsEvent extends MetricEvent {
    private UsageInfo usageInfo;
    private ImpressionTrackingData impressionTrackingData;
    private ECommerceInfo eCommerceInfo;
    private String userAgent;

    ClickStreamMetricsEvent(String program, String source) {
        super(program, source);
    }

    public void setUsageInfo(UsageInfo usageInfo) {
        this.usageInfo = usageInfo;
    }

    public void setImpressionTrackingData(ImpressionTrackingData impressionTrackingData) {
        this.impressionTrackingData = impressionTrackingData;
    }

    public void setECommerceInfo(ECommerceInfo eCommerceInfo) {
        this.eCommerceInfo = eCommerceInfo;
    }

    public void setClickstreamUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public String toString() {
        return super.toString() + " usage=" + usageInfo + " impressions=" + impressionTrackingData
                + " eCommerce=" + eCommerceInfo + " userAgent=" + userAgent;
    }
}

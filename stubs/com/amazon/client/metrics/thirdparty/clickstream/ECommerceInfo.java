// Stand-in for the DCM metrics client's ECommerceInfo (the maker's client; its upload service can't be had here).
package com.amazon.client.metrics.thirdparty.clickstream;

import java.util.LinkedHashMap;
import java.util.Map;

/** The order a click-stream event acted on. */
public class ECommerceInfo {
    private final Map<String, Object> fields = new LinkedHashMap<>();

    public ECommerceInfo(String action, Map<String, String> orderData) {
        fields.put("action", action);
        fields.put("orderData", orderData);
    }

    public void isPrimeEligibleItem(boolean primeEligibleItem) {
        fields.put("isPrimeEligibleItem", primeEligibleItem);
    }

    public void isGlanceView(boolean glanceView) {
        fields.put("isGlanceView", glanceView);
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}

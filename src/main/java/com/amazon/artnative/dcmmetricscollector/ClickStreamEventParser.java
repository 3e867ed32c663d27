/*
 * Turns a generic Event into the click-stream structures that the collector attaches to a
 * click-stream metric: usage info, impression tracking data and e-commerce info, plus user agent,
 * customer id and session id. The constructor caches the event's data and metrics maps, and every
 * getter reads from these and from the event's counters without changing any state, so the getters
 * can be called in any order and more than once. Usage and e-commerce info need a set of mandatory
 * string values and are null otherwise. Grouped fields are gathered from data keys that share a
 * prefix, and lists come from one value split on "##".
 */
package com.amazon.artnative.dcmmetricscollector;

import android.text.TextUtils;
import android.util.Log;

import com.amazon.artnative.metrics.Event;
import com.amazon.client.metrics.thirdparty.clickstream.ECommerceInfo;
import com.amazon.client.metrics.thirdparty.clickstream.ImpressionTrackingData;
import com.amazon.client.metrics.thirdparty.clickstream.UsageInfo;
import com.amazon.client.metrics.thirdparty.clickstream.internal.ClickStreamData;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ClickStreamEventParser {

    /**
     * Kept because the counters are read from it on each use rather than cached.
     */
    private Event event;
    private Map<String, String> data;
    private Map<String, Object> metrics;

    ClickStreamEventParser(Event event) {
        this.event = event;
        data = this.event.getData();
        metrics = this.event.getMetrics();
    }

    /**
     * Returns null unless page type, hit type, team name and site variant are all non-empty; the
     * optional fields are set only on an object that was built.
     */
    UsageInfo getUsageInfo() {
        UsageInfo usage = null;
        String pageType = getDataValue(ClickStreamData.PAGE_TYPE.getName());
        String hitType = getDataValue(ClickStreamData.HIT_TYPE.getName());
        String teamName = getDataValue(ClickStreamData.TEAM_NAME.getName());
        String siteVariant = getDataValue(ClickStreamData.SITE_VARIANT.getName());

        if(!(TextUtils.isEmpty(pageType) || TextUtils.isEmpty(hitType) || TextUtils.isEmpty(teamName) || TextUtils.isEmpty(siteVariant))) {

            usage = new UsageInfo(
                    pageType,
                    hitType,
                    teamName,
                    siteVariant
            );

            // optional fields
            usage.setPageAction(getDataValue(ClickStreamData.PAGE_ACTION.getName()));
            usage.setSubPageType(getDataValue(ClickStreamData.SUB_PAGE_TYPE.getName()));
            usage.setPageTypeID(getDataValue(ClickStreamData.PAGE_TYPE_ID.getName()));
            usage.setTabID(getDataValue(ClickStreamData.TAB_ID.getName()));
            usage.setPageAssemblyType(getDataValue(ClickStreamData.PAGE_ASSEMBLY_TYPE.getName()));


            // Boolean metric
            Boolean isPrime = getBooleanMetric(ClickStreamData.IS_PRIME_CUSTOMER.getName());
            // A flag is set only when its metric is present, so an absent metric leaves the
            // UsageInfo flag untouched instead of forcing false.
            if (isPrime != null) {
                usage.setIsPrimeCustomer(isPrime);
            }

            Boolean isCustomer = getBooleanMetric(ClickStreamData.IS_CUSTOMER_HIT.getName());
            if (isCustomer != null) {
                usage.setIsCustomerHit(isCustomer);
            }

            String groupingAsin = getDataValue(ClickStreamData.GROUPING_ASIN.getName());
            // The product GLID comes from the counters, not the data map, so it arrives as a
            // Double.
            Double glId = getCounterValue(ClickStreamData.PRODUCT_GLID.getName());
            // ASIN data is set only as a pair, and longValue truncates the counter toward zero, so
            // 12.9 gives 12.
            if (groupingAsin != null && glId != null) {
                usage.setASINData(groupingAsin, glId.longValue());
            } else if (groupingAsin != null || glId != null) {
                Log.w("ARTNativeDCMCollector", "Grouping ASIN and Product GLID must not be null or empty");
            }
        } else {
            // Warns only for a partial set; when all four are empty, the event simply has no usage
            // info and nothing is logged.
            if (!(TextUtils.isEmpty(pageType) && TextUtils.isEmpty(hitType) && TextUtils.isEmpty(teamName) && TextUtils.isEmpty(siteVariant))) {
                Log.w("ARTNativeDCMCollector", "Mandatory values for usage info missing so unable to record.");
            }
        }
        return usage;
    }

    /**
     * A present key returns its value cast to Boolean, so a non-Boolean value throws
     * ClassCastException; a key mapped to null returns null, the same as a missing key.
     */
    private Boolean getBooleanMetric(final String key) {
        if(metrics.containsKey(key)) {
            return (Boolean)metrics.get(key);
        }
        return null;
    }

    private Double getCounterValue(final String key) {
        return event.getCounters().get(key);
    }

    /**
     * A missing key gives null, which the TextUtils.isEmpty checks treat as empty.
     */
    private String getDataValue(final String key) {
        return data.get(key);
    }

    /**
     * Built unconditionally and then replaced by null when it reports no data points, so callers
     * get either null or an object with content.
     */
    public ImpressionTrackingData getImpressionTrackingData() {
        ImpressionTrackingData impressionTrackingData = new ImpressionTrackingData();
        String impType = getDataValue(ClickStreamData.IMPRESSION_TYPE.getName());
        impressionTrackingData.setImpressionType(impType);

        String impProgramGroup = getDataValue(ClickStreamData.IMPRESSION_PROGRAM_GROUP.getName());
        impressionTrackingData.setImpressionProgramGroup(impProgramGroup);

        // Keys lose their ARTImpressionMetadata prefix, and an empty group is not set at all.
        Map<String, String> impressionMetadata = getMap("ARTImpressionMetadata");
        if(!impressionMetadata.keySet().isEmpty()) {
            impressionTrackingData.setImpressionMetadata(impressionMetadata);
        }

        impressionTrackingData.setImpresionData(getList(ClickStreamData.IMPRESSION_DATA.getName()));

        if(impressionTrackingData.getDataPoints().size() == 0)
            impressionTrackingData = null;

        return impressionTrackingData;
    }

    /**
     * Splits on the regex "##", so "a##b##c" gives [a, b, c]; trailing empty strings are dropped,
     * the list is fixed size, and a missing key yields null.
     */
    private List<String> getList(final String name) {

        return data.containsKey(name) ?Arrays.asList(data.get(name).split("##")) : null;
    }

    /**
     * Needs both a non-empty page action and at least one key with the ARTOrderData prefix;
     * otherwise returns null.
     */
    public ECommerceInfo getECommerceInfo() {
        ECommerceInfo info = null;

        String action = getDataValue(ClickStreamData.PAGE_ACTION.getName());
        Map<String, String> orderData = getMap("ARTOrderData");

        if(!(TextUtils.isEmpty(action) || orderData.isEmpty())) {
            info = new ECommerceInfo(action, orderData);

            Boolean val = getBooleanMetric(ClickStreamData.IS_PRIME_ELIGIBLE_ITEM.getName());
            if (val != null) {
                info.isPrimeEligibleItem(val);
            }
            val = getBooleanMetric(ClickStreamData.IS_GLANCE_VIEW.getName());
            if (val != null) {
                info.isGlanceView(val);
            }
        } else {
            // As with usage info, this logs only when exactly one of the two is present.
            if(!(TextUtils.isEmpty(action) && orderData.isEmpty())) {
                Log.w("ARTNativeDCMCollector", "Mandatory values for ECommerce Info missing so unable to record.");
            }
        }

        return info;
    }

    /**
     * Collects each data entry whose key starts with groupName, keyed by the rest of the key, so
     * ARTOrderData with key ARTOrderDataQty gives Qty. replaceFirst reads groupName as a regex,
     * which matches these letter-only prefixes literally. A new map is returned, empty when
     * nothing matches.
     */
    private Map<String, String> getMap(final String groupName) {
        Map<String, String> group = new HashMap<>();
        for (String key : data.keySet()) {
            if (key.startsWith(groupName)) {
                group.put(key.replaceFirst(groupName, ""), data.get(key));
            }
        }
        return group;
    }

    public String getUserAgent() {
        return getDataValue(ClickStreamData.USER_AGENT.getName());
    }

    public String getCustomerId() {
        return getDataValue(ClickStreamData.NON_ANONYMOUS_CUSTOMER_ID.getName());
    }

    public String getSessionId() {
    return getDataValue(ClickStreamData.NON_ANONYMOUS_SESSION_ID.getName());
    }
}

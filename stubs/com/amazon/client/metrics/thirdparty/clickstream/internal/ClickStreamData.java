// Stand-in for the DCM metrics client's ClickStreamData (the maker's client; its upload service can't be had here).
package com.amazon.client.metrics.thirdparty.clickstream.internal;

/** The click-stream fields and the names they go under in an event's data. */
public enum ClickStreamData {
    PAGE_TYPE("pageType"),
    HIT_TYPE("hitType"),
    TEAM_NAME("teamName"),
    SITE_VARIANT("siteVariant"),
    PAGE_ACTION("pageAction"),
    SUB_PAGE_TYPE("subPageType"),
    PAGE_TYPE_ID("pageTypeId"),
    TAB_ID("tabId"),
    PAGE_ASSEMBLY_TYPE("pageAssemblyType"),
    IS_PRIME_CUSTOMER("isPrimeCustomer"),
    IS_CUSTOMER_HIT("isCustomerHit"),
    GROUPING_ASIN("groupingAsin"),
    PRODUCT_GLID("productGlId"),
    IMPRESSION_TYPE("impressionType"),
    IMPRESSION_PROGRAM_GROUP("impressionProgramGroup"),
    IMPRESSION_DATA("impressionData"),
    USER_AGENT("userAgent"),
    NON_ANONYMOUS_CUSTOMER_ID("customerId"),
    NON_ANONYMOUS_SESSION_ID("sessionId"),
    IS_PRIME_ELIGIBLE_ITEM("isPrimeEligibleItem"),
    IS_GLANCE_VIEW("isGlanceView");

    private final String name;

    ClickStreamData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

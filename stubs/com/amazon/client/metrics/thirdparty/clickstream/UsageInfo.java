// Stand-in for the DCM metrics client's UsageInfo (the maker's client; its upload service can't be had here).
package com.amazon.client.metrics.thirdparty.clickstream;

import java.util.LinkedHashMap;
import java.util.Map;

/** The page a click-stream event happened on, and who made it. */
public class UsageInfo {
    private final Map<String, Object> fields = new LinkedHashMap<>();

    public UsageInfo(String pageType, String hitType, String teamName, String siteVariant) {
        fields.put("pageType", pageType);
        fields.put("hitType", hitType);
        fields.put("teamName", teamName);
        fields.put("siteVariant", siteVariant);
    }

    public void setPageAction(String pageAction) {
        fields.put("pageAction", pageAction);
    }

    public void setSubPageType(String subPageType) {
        fields.put("subPageType", subPageType);
    }

    public void setPageTypeID(String pageTypeId) {
        fields.put("pageTypeId", pageTypeId);
    }

    public void setTabID(String tabId) {
        fields.put("tabId", tabId);
    }

    public void setPageAssemblyType(String pageAssemblyType) {
        fields.put("pageAssemblyType", pageAssemblyType);
    }

    public void setIsPrimeCustomer(boolean isPrimeCustomer) {
        fields.put("isPrimeCustomer", isPrimeCustomer);
    }

    public void setIsCustomerHit(boolean isCustomerHit) {
        fields.put("isCustomerHit", isCustomerHit);
    }

    public void setASINData(String groupingAsin, long productGlId) {
        fields.put("groupingAsin", groupingAsin);
        fields.put("productGlId", productGlId);
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}

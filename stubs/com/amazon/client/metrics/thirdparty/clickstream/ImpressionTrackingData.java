// Stand-in for the DCM metrics client's ImpressionTrackingData (the maker's client; its upload service can't be had here).
package com.amazon.client.metrics.thirdparty.clickstream;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The impressions a click-stream event reports; a value set to null is no data point. */
public class ImpressionTrackingData {
    private final Map<String, Object> dataPoints = new LinkedHashMap<>();

    private void set(String name, Object value) {
        if (value == null) {
            dataPoints.remove(name);
        } else {
            dataPoints.put(name, value);
        }
    }

    public void setImpressionType(String impressionType) {
        set("impressionType", impressionType);
    }

    public void setImpressionProgramGroup(String impressionProgramGroup) {
        set("impressionProgramGroup", impressionProgramGroup);
    }

    public void setImpressionMetadata(Map<String, String> impressionMetadata) {
        set("impressionMetadata", impressionMetadata);
    }

    public void setImpresionData(List<String> impressionData) {
        set("impressionData", impressionData);
    }

    public Map<String, Object> getDataPoints() {
        return dataPoints;
    }

    @Override
    public String toString() {
        return dataPoints.toString();
    }
}

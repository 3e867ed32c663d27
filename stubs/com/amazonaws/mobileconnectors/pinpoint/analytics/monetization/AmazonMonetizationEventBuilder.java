// Stand-in for the AWS Mobile SDK's AmazonMonetizationEventBuilder (the maker's SDK; Pinpoint is a server that can't be had here).
package com.amazonaws.mobileconnectors.pinpoint.analytics.monetization;

import com.amazonaws.mobileconnectors.pinpoint.analytics.AnalyticsClient;
import com.amazonaws.mobileconnectors.pinpoint.analytics.AnalyticsEvent;

/** Builds a purchase event with quantity, item price, currency and product id; unset values are left out. */
public class AmazonMonetizationEventBuilder {
    private final AnalyticsClient analyticsClient;
    private Double quantity;
    private Double itemPrice;
    private String currency;
    private String productId;

    private AmazonMonetizationEventBuilder(AnalyticsClient analyticsClient) {
        this.analyticsClient = analyticsClient;
    }

    public static AmazonMonetizationEventBuilder create(AnalyticsClient analyticsClient) {
        return new AmazonMonetizationEventBuilder(analyticsClient);
    }

    public AmazonMonetizationEventBuilder withQuantity(Double quantity) {
        this.quantity = quantity;
        return this;
    }

    public AmazonMonetizationEventBuilder withItemPrice(Double itemPrice) {
        this.itemPrice = itemPrice;
        return this;
    }

    public AmazonMonetizationEventBuilder withCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public AmazonMonetizationEventBuilder withProductId(String productId) {
        this.productId = productId;
        return this;
    }

    /**
     * Builds an event however few values were set; the SDK's builder instead returns null when a
     * required purchase value is missing, so callers there must check for null.
     */
    public AnalyticsEvent build() {
        AnalyticsEvent event = analyticsClient.createEvent("monetization.purchase");
        if (currency != null) {
            event.addAttribute("currency", currency);
        }
        if (productId != null) {
            event.addAttribute("productId", productId);
        }
        if (quantity != null) {
            event.addMetric("quantity", quantity);
        }
        if (itemPrice != null) {
            event.addMetric("itemPrice", itemPrice);
        }
        return event;
    }
}

/*
 * Robolectric tests of event routing in ARTNativeMetrics. One test records through the app's
 * metrics manager and reads the Robolectric log to check what the Pinpoint and DCM sides printed.
 * Another wires two in-memory collectors to check routing by event type, with a default collector.
 * A third feeds a monetization event straight to a PinpointCollector. Log text is gathered per tag
 * by log(), so assertions match substrings of the joined messages.
 */
package com.amazon.artnative.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amazon.artnative.metrics.pinpoint.collector.PinpointCollector;
import com.amazon.in.payments.merchant.app.android.metrics.MetricsManager;
import com.amazon.in.payments.merchant.app.android.pinpoint.PinpointMangerProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ARTNativeMetricsTest {

    /**
     * Joins every message logged under the tag so far, one per line, so a test can search all of
     * them with a single contains check.
     */
    static String log(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    /**
     * In-memory collector that keeps only event names, in arrival order, so routing can be
     * compared with a list.
     */
    private static final class Collected implements ARTNativeMetricCollector {
        final List<String> events = new ArrayList<>();

        @Override
        public String getName() {
            return "collected";
        }

        @Override
        public void recordEvent(Event event) {
            events.add(event.getName());
        }
    }

    @Test
    public void engagementAndOperationalEventsReachPinpointAndDcm() {
        ARTNativeMetrics metrics = MetricsManager.getARTNativeMetrics(RuntimeEnvironment.getApplication());
        // The type string is lowercase here, and the expected DCM line shows it passed through
        // unchanged as EventType.
        Event event = new Event("OrderPlaced", "Checkout", "engagement", Priority.NORMAL);
        event.getCounters().put("Orders", 1.0);
        event.getMetrics().put("Express", true);

        metrics.recordEvent(event);

        // The Pinpoint line is expected to carry the source and the boolean metric as attributes,
        // while the counter becomes a Pinpoint metric.
        assertTrue(log("PinpointAnalytics").contains("Recorded OrderPlaced attributes={source=Checkout, Express=true} metrics={Orders=1.0}"));
        // The DCM line keys the event as source/name and lists the type among its strings next to
        // the other data.
        assertTrue(log("DCMMetrics").contains("Checkout/OrderPlaced strings={EventType=engagement, Express=true} counters={Orders=1.0}"));
    }

    @Test
    public void eventsGoToTheCollectorsOfTheirTypeElseToTheDefault() {
        ARTNativeMetrics metrics = new ARTNativeMetrics();
        Collected engagement = new Collected();
        Collected fallback = new Collected();
        metrics.registerCollector(engagement);
        // Registration and the type mapping are both made before any event. The assertions expect
        // events of unmapped types, here OPERATIONAL and the click-stream type, to go to the
        // default collector instead.
        metrics.addCollectorToEventType(EventType.ENGAGEMENT, engagement);
        metrics.setDefaultMetricsCollector(fallback);

        metrics.recordEvent(new Event("tap", "home", "ENGAGEMENT", Priority.NORMAL));
        metrics.recordEvent(new Event("load", "home", "OPERATIONAL", Priority.NORMAL));
        metrics.recordEvent(new Event("click", "home", "ClickStreamEvent", Priority.NORMAL));

        // Each event reaches exactly one of the two collectors: tap only the mapped one, and load
        // and click the fallback, in recording order.
        assertEquals(List.of("tap"), engagement.events);
        assertEquals(List.of("load", "click"), fallback.events);
    }

    @Test
    public void monetizationEventsTakeTheirKeysOutOfTheEvent() {
        Event purchase = new Event("Purchase", "Store", "MonetizationEvent", Priority.HIGH);
        purchase.getCounters().put("Quantity", 2.0);
        purchase.getCounters().put("ItemPrice", 99.5);
        purchase.getData().put("Currency", "INR");
        purchase.getData().put("ProductId", "P-1");
        purchase.getData().put("Campaign", "diwali");

        // The collector is called directly, without ARTNativeMetrics routing, using the Pinpoint
        // manager the app's provider returns.
        new PinpointCollector(PinpointMangerProvider.getPinpointManager(RuntimeEnvironment.getApplication()))
                .recordEvent(purchase);

        // For a monetization event the expected output renames the event and turns known data keys
        // and counters into lower camel case. Name and source become attributes, and other data
        // such as Campaign passes through unchanged.
        assertTrue(log("PinpointAnalytics").contains("Recorded monetization.purchase attributes={currency=INR, productId=P-1,"
                + " name=Purchase, source=Store, Campaign=diwali} metrics={quantity=2.0, itemPrice=99.5}"));
        // The collector removes the keys it consumed from the event's own maps, so recording the
        // same Event again would not see the original counters or data.
        assertFalse(purchase.getCounters().containsKey("Quantity"));
        assertFalse(purchase.getData().containsKey("Currency"));
    }
}

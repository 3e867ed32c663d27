/*
 * Robolectric tests of the metrics collector. One records three events and checks the lines logged
 * under the DCMMetrics tag. The other checks when ClickStreamEventParser builds a UsageInfo from
 * an event's data and counters.
 */
package com.amazon.artnative.dcmmetricscollector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.amazon.artnative.metrics.Event;
import com.amazon.artnative.metrics.Priority;
import com.amazon.client.metrics.thirdparty.clickstream.UsageInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DCMCollectorTest {

    /**
     * The varargs are name-value pairs put into the event's data map; an odd count throws
     * ArrayIndexOutOfBoundsException on the last name.
     */
    private static Event event(String type, Priority priority, String... data) {
        Event event = new Event("Viewed", "Home", type, priority);
        for (int i = 0; i < data.length; i += 2) {
            event.getData().put(data[i], data[i + 1]);
        }
        return event;
    }

    @Test
    public void channelFollowsBothIdsAndPriorityMapsToHighOrNormal() throws Exception {
        DCMCollector collector = new DCMCollector(RuntimeEnvironment.getApplication(), false, "type", "device", null);

        collector.recordEvent(event("OPERATIONAL", Priority.CRITICAL, "customerId", "C1"));
        collector.recordEvent(event("OPERATIONAL", Priority.NORMAL, "customerId", "C1", "sessionId", "S1"));
        collector.recordEvent(event("ClickStreamEvent", Priority.HIGH, "customerId", "C1", "sessionId", "S1"));

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("DCMMetrics");
        // A CRITICAL event with only a customer id logs as HIGH and ANONYMOUS. The type/device
        // text matches the two strings given to the constructor.
        assertTrue(logs.get(0).msg.startsWith("Recorded HIGH ANONYMOUS to prod from type/device"));
        // With both customer and session ids the channel becomes NON_ANONYMOUS, and NORMAL
        // priority stays NORMAL.
        assertTrue(logs.get(1).msg.startsWith("Recorded NORMAL NON_ANONYMOUS"));
        assertTrue(logs.get(1).msg.endsWith("customer=C1 session=S1"));
        // The third event's line is the fourth log item, at index 3, not index 2.
        assertTrue(logs.get(3).msg.startsWith("Recorded HIGH NON_ANONYMOUS"));
    }

    @Test
    public void usageInfoNeedsAllFourMandatoryValuesAndTheAsinPairTogether() {
        Event partial = event("ClickStreamEvent", Priority.NORMAL,
                "pageType", "Home", "hitType", "pageHit", "teamName", "payments");
        // pageType, hitType and teamName without siteVariant give three of the four mandatory
        // values, so no UsageInfo is built.
        assertNull(new ClickStreamEventParser(partial).getUsageInfo());

        Event asinOnly = event("ClickStreamEvent", Priority.NORMAL,
                "pageType", "Home", "hitType", "pageHit", "teamName", "payments", "siteVariant", "app",
                "groupingAsin", "B01");
        // With all four present, groupingAsin alone is dropped, and the unset optional fields
        // print as null.
        assertEquals("{pageType=Home, hitType=pageHit, teamName=payments, siteVariant=app, pageAction=null,"
                        + " subPageType=null, pageTypeId=null, tabId=null, pageAssemblyType=null}",
                new ClickStreamEventParser(asinOnly).getUsageInfo().toString());

        // Adding productGlId completes the pair, so both are appended, with the counter printed as
        // 309.
        asinOnly.getCounters().put("productGlId", 309.0);
        UsageInfo withPair = new ClickStreamEventParser(asinOnly).getUsageInfo();
        assertTrue(withPair.toString().endsWith("groupingAsin=B01, productGlId=309}"));
    }
}

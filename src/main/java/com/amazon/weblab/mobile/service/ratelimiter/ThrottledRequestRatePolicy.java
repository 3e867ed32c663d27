/*
 * After a call whose recorded status is THROTTLED, blocks further calls until a cool-down, fixed
 * per instance, has passed since that call was recorded. isPolicyApplicable picks it from the last
 * history entry, and allowRequest compares that entry's elapsed-realtime stamp with the current
 * clock.
 */
package com.amazon.weblab.mobile.service.ratelimiter;

import android.os.SystemClock;

import com.amazon.weblab.mobile.model.CustomerInfo;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.service.ServiceCallStatus;

import java.util.Collection;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * When the last service call got throttled, this policy will be triggered and avoid 
 * making new requests for a random number of minutes defined between [60, 120).
 **/
class ThrottledRequestRatePolicy implements RequestRatePolicy {

    /**
     * Chosen once per instance, so every throttle this instance handles reuses the same cool-down.
     */
    private final int mCoolDownPeriodInMinutes;

    ThrottledRequestRatePolicy() {
        this(getCoolDownPeriodInMinutes());
    }

    ThrottledRequestRatePolicy(int coolDownPeriodInMinutes) {
        this.mCoolDownPeriodInMinutes = coolDownPeriodInMinutes;
    }

    
    @Override
    public boolean allowRequest(SessionInfo sessionInfo, CustomerInfo customerInfo, Collection<String> weblabs, RequestHistory historyEntries) {
        List<RequestEntry> entries = historyEntries.getHistoryEntries();

        boolean allowed = true;
        // Reads the last entry without a size check; the limiter makes this policy current only
        // after adding an entry.
        RequestEntry entry = entries.get(entries.size() - 1);
        if (entry.getServiceCallStatus() == ServiceCallStatus.THROTTLED) {
            long timestamp = entry.getElapsedRealtime();
            // The comparison is strict; for example, with a 90-minute cool-down and an entry at
            // 1,000,000 ms, calls are allowed only once the clock passes 6,400,000 ms.
            allowed = (timestamp + TimeUnit.MINUTES.toMillis(this.mCoolDownPeriodInMinutes)) < SystemClock.elapsedRealtime();
        }
        
        return allowed;
    }

    @Override
    public boolean isPolicyApplicable(RequestHistory historyEntries) {
        boolean applicable = false;
        
        List<RequestEntry> entries = historyEntries.getHistoryEntries();
        if (entries.size() >= 1) {
            RequestEntry entry = entries.get(entries.size() - 1);
            applicable = entry.getServiceCallStatus() == ServiceCallStatus.THROTTLED;
        }
        return applicable;
    }

    @Override
    public int historySizeRequired() {
        return 1;
    }

    private static int getCoolDownPeriodInMinutes() {
        // nextInt(60) yields 0 to 59, so the cool-down falls between 60 and 119 minutes.
        return 60 + new Random().nextInt(60);
    }
}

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
 * When a service call fails with an internal server error, this policy denies subsequent calls until a wait period
 * plus a random jitter of [0, 60) seconds has passed. The wait period starts at 2 seconds and doubles each time a
 * request is allowed, up to a maximum of an hour. It is reset once the last call did not fail with an internal
 * server error.
 */
class ExponentialBackoffRequestRatePolicy implements RequestRatePolicy {

    /**
     * Set only in the constructor, so one jitter drawn at construction applies to every wait of
     * this instance.
     */
    private int mJitterTimeSeconds;
    /**
     * Goes 2, 4, 8, … 2048, then 3600 seconds, and is reset to 2 by isPolicyApplicable.
     */
    private int mWaitPeriodSeconds;

    ExponentialBackoffRequestRatePolicy() {
        this(getJitterTimeInSeconds());
    }

    ExponentialBackoffRequestRatePolicy(int jitterTime) {
        this.mJitterTimeSeconds = jitterTime;
        this.mWaitPeriodSeconds = 2;
    }

    
    @Override
    public boolean allowRequest(SessionInfo sessionInfo, CustomerInfo customerInfo, Collection<String> weblabs, RequestHistory historyEntries) {
        boolean shouldAllowRequest = false;
        List<RequestEntry> entries = historyEntries.getHistoryEntries();
        // Assumes a non-empty history; this policy only becomes current after an entry has been
        // recorded.
        RequestEntry entry = entries.get(entries.size() - 1);
        
        long timePassedMillis = SystemClock.elapsedRealtime() - entry.getElapsedRealtime();
        
        if (entry.getServiceCallStatus() != ServiceCallStatus.INTERNAL_SERVER_ERROR ||
            timePassedMillis > TimeUnit.SECONDS.toMillis(this.mWaitPeriodSeconds + this.mJitterTimeSeconds)) {
          shouldAllowRequest = true;
          // The doubling happens on the allowed call, so a further failure waits twice as long.
          this.mWaitPeriodSeconds = Math.min(this.mWaitPeriodSeconds * 2, 3600); 
        }
        return shouldAllowRequest;
    }

    @Override
    public boolean isPolicyApplicable(RequestHistory historyEntries) {
        boolean shouldApply = false;
        List<RequestEntry> entries = historyEntries.getHistoryEntries();
        // With a null or empty history the policy does not apply, and the wait period is left as
        // it is.
        if (entries != null && entries.size() >= 1) {
            RequestEntry entry = entries.get(entries.size() - 1);
            if (entry.getServiceCallStatus() == ServiceCallStatus.INTERNAL_SERVER_ERROR) {
                shouldApply = true;
            }
            if (!shouldApply) {
                // Any other last status starts the backoff over at 2 seconds for the next failure.
                this.mWaitPeriodSeconds = 2;
            }
        }

        return shouldApply;
    }

    @Override
    public int historySizeRequired() {
        return 1;
    }
    
    /**
     * Create a random time in seconds between [0, 60)
     * 
     * @return random time in seconds
     */
    private static int getJitterTimeInSeconds() {
      return new Random().nextInt(60);
    }
}

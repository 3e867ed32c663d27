package com.amazon.weblab.mobile.service.ratelimiter;

import com.amazon.weblab.mobile.model.CustomerInfo;
import com.amazon.weblab.mobile.model.SessionInfo;

import java.util.Collection;

/**
 * A rule on how often the weblab service may be called, judged from the recent calls.
 */
interface RequestRatePolicy {
    /**
     * Whether the call may go out now; asked only while this policy is the current one.
     */
    boolean allowRequest(SessionInfo sessionInfo, CustomerInfo customerInfo, Collection<String> weblabs,
                         RequestHistory historyEntries);

    /**
     * Whether this policy governs the next call, after the call just recorded.
     */
    boolean isPolicyApplicable(RequestHistory historyEntries);

    /**
     * How many recent calls the policy needs to judge.
     */
    int historySizeRequired();
}

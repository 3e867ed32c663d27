/*
 * An immutable record of one finished service call, holding the session, customer, weblab names,
 * outcome status and the moment it was recorded. The rate policies read only the status and the
 * timestamp, while equality and hashing take in all five fields.
 */
package com.amazon.weblab.mobile.service.ratelimiter;

import com.amazon.weblab.mobile.model.CustomerInfo;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.service.ServiceCallStatus;

import java.util.Collection;

class RequestEntry {

    private final SessionInfo mSessionInfo;
    private final CustomerInfo mCustomerInfo;
    private final Collection<String> mWeblabs;
    private final ServiceCallStatus mServiceCallStatus;
    /**
     * Milliseconds since boot, as read from SystemClock.elapsedRealtime() when the limiter records
     * the call, so later elapsedRealtime() readings can be subtracted from it even if the wall
     * clock changes.
     */
    private final long mElapsedRealtime;

    RequestEntry(SessionInfo sessionInfo, CustomerInfo customerInfo, Collection<String> weblabs, ServiceCallStatus serviceCallStatus,
            long elapsedRealtime) {
        this.mSessionInfo = sessionInfo;
        this.mCustomerInfo = customerInfo;
        this.mWeblabs = weblabs;
        this.mServiceCallStatus = serviceCallStatus;
        this.mElapsedRealtime = elapsedRealtime;
    }

    public ServiceCallStatus getServiceCallStatus() {
        return this.mServiceCallStatus;
    }

    public long getElapsedRealtime() {
        return this.mElapsedRealtime;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (this == o) {
            result = true;
        } else if (o != null && getClass() == o.getClass()) {
            RequestEntry entry = (RequestEntry) o;
            // Every field must match, and the object fields are dereferenced directly, so
            // comparing an entry whose session, customer or weblabs is null throws
            // NullPointerException.
            if (this.mElapsedRealtime == entry.mElapsedRealtime && this.mSessionInfo.equals(entry.mSessionInfo) &&
                this.mCustomerInfo.equals(entry.mCustomerInfo) && this.mWeblabs.equals(entry.mWeblabs) &&
                this.mServiceCallStatus == entry.mServiceCallStatus) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        int result = 31 * this.mSessionInfo.hashCode() + this.mCustomerInfo.hashCode();
        result = 31 * result + this.mWeblabs.hashCode();
        result = 31 * result + this.mServiceCallStatus.hashCode();
        // Folds the 64-bit timestamp into 32 bits by XOR-ing its upper and lower halves, the same
        // mixing Long.hashCode uses.
        result = (int) (31 * result + (this.mElapsedRealtime ^ (this.mElapsedRealtime >>> 32)));
        
        return result;
    }
}

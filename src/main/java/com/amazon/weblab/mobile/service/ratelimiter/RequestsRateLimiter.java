/*
 * Wraps an IServiceProxy so that each treatment-assignment and trigger call first passes a rate
 * policy and then has its outcome recorded. Each call kind has its own RecordLimiter, holding a
 * current policy and a short request history. The limiter asks the current policy whether the call
 * may go out and throws MobileWeblabException if not; otherwise it runs the call and records the
 * outcome. The policies are then checked in priority order, and the first one that applies becomes
 * the current policy for the next call, with an allow-all policy as the last resort.
 */
package com.amazon.weblab.mobile.service.ratelimiter;

import android.os.SystemClock;
import android.util.Log;

import com.amazon.weblab.mobile.MobileWeblabMetricNames;
import com.amazon.weblab.mobile.metrics.MobileWeblabMetricTask;
import com.amazon.weblab.mobile.model.CustomerInfo;
import com.amazon.weblab.mobile.model.MobileWeblabException;
import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.model.TreatmentAssignment;
import com.amazon.weblab.mobile.service.IServiceProxy;
import com.amazon.weblab.mobile.service.InternalServerErrorException;
import com.amazon.weblab.mobile.service.MobileWeblabGetTreatmentAssignmentResponse;
import com.amazon.weblab.mobile.service.ServiceCallStatus;
import com.amazon.weblab.mobile.service.ThrottledServiceCallException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Wrapper around a IServiceProxy to enable rate limiting control.
 */
public final class RequestsRateLimiter implements IServiceProxy {

    private final IServiceProxy mServiceProxy;
    /**
     * The two limiters keep separate histories and current policies but receive the same list, so
     * they share the policy objects and any state those objects hold, such as the backoff wait
     * period.
     */
    private final RecordLimiter<MobileWeblabGetTreatmentAssignmentResponse> recordLimiterGA;
    private final RecordLimiter<MobileWeblabTriggerResult> recordLimiterRT;

    /**
     * The list order is the priority order used by updateRateLimitPolicy, which stops at the first
     * applicable policy; with backoff first, its isPolicyApplicable runs after every call and
     * resets its wait period to 2 seconds whenever the last status is not an internal server
     * error.
     */
    private static List<RequestRatePolicy> createRatePoliciesOrderedByPriority() {
        List<RequestRatePolicy> requestRatePolicies = new ArrayList<RequestRatePolicy>(2);

        //It's important to keep this order
        requestRatePolicies.add(new ExponentialBackoffRequestRatePolicy());
        requestRatePolicies.add(new ThrottledRequestRatePolicy());

        return requestRatePolicies;
    }

    public RequestsRateLimiter(final IServiceProxy serviceProxy, String clientIdentifier) {
        this(serviceProxy, createRatePoliciesOrderedByPriority(), clientIdentifier);
    }

    /**
     * Each RecordLimiter appends its own allow-all policy after the given policies, so a
     * caller-supplied list needs no fallback of its own.
     */
    RequestsRateLimiter(final IServiceProxy serviceProxy, final List<RequestRatePolicy> requestRatePolicies,
                String clientIdentifier) {
        this.mServiceProxy = serviceProxy;
        this.recordLimiterGA = new RecordLimiter<MobileWeblabGetTreatmentAssignmentResponse>(requestRatePolicies, clientIdentifier);
        this.recordLimiterRT = new RecordLimiter<MobileWeblabTriggerResult>(requestRatePolicies, clientIdentifier);
    }

    @Override
    public MobileWeblabGetTreatmentAssignmentResponse getTreatmentAssignments(
            final SessionInfo sessionInfo, final CustomerInfo customerInfo, final Collection<String> weblabs)
            throws MobileWeblabException {
        // Do some simple validation
        // Fail-fast
        validateParams(sessionInfo, customerInfo, weblabs);
        
        // Validation runs before the limiter, so an invalid argument throws
        // IllegalArgumentException without being checked against a policy or written to history.
        return this.recordLimiterGA.checkAndSendRequest(new Operation<MobileWeblabGetTreatmentAssignmentResponse>() {

            @Override
            public MobileWeblabGetTreatmentAssignmentResponse enact() throws MobileWeblabException {
                return mServiceProxy.getTreatmentAssignments(sessionInfo, customerInfo, weblabs);
            }
        }, sessionInfo, customerInfo, weblabs);
    }

    @Override
    public MobileWeblabTriggerResult recordTrigger(final TreatmentAssignment assignment, final SessionInfo sessionInfo, final CustomerInfo customerInfo)
            throws MobileWeblabException {

        // Do some simple validation
        final Collection<String> weblab = Collections.singleton(assignment.getWeblabName());
        validateParams(sessionInfo, customerInfo, Collections.singleton(assignment.getWeblabName()));
        
        // The trigger is recorded in history under a one-element collection holding the
        // assignment's weblab name.
        return this.recordLimiterRT.checkAndSendRequest(new Operation<MobileWeblabTriggerResult>() {

            @Override
            public MobileWeblabTriggerResult enact() throws MobileWeblabException {
                return mServiceProxy.recordTrigger(assignment, sessionInfo, customerInfo);
            }
        }, sessionInfo, customerInfo, weblab);

    }

    /**
     * Only null is rejected; an empty weblab collection passes through to the service.
     */
    private void validateParams(final SessionInfo sessionInfo, 
            final CustomerInfo customerInfo, final Collection<String> weblabs) {
        // Do some simple validation
        if (sessionInfo == null) {
            throw new IllegalArgumentException("Session can't be null");
        }
        if (customerInfo == null) {
            throw new IllegalArgumentException("Customer can't be null");
        }
        if (weblabs == null) {
            throw new IllegalArgumentException("Weblab list can't be null");
        }
    }
    
    /**
     * Defers the actual proxy call so RecordLimiter can run the policy check before it and record
     * the outcome after it.
     */
    protected interface Operation<T> {
        public T enact() throws MobileWeblabException;
    }
    
    protected static class RecordLimiter<T> {
        private RequestRatePolicy mCurrentPolicy;
        private final List<RequestRatePolicy> mRequestRatePolicies = new ArrayList<RequestRatePolicy>();
        private RequestHistory mGetTreatmentAssignmentHistoryEntries;
        private String mClientIdentifier;
        
        /**
         * Policies must be set up before the history, because the history size is taken from the
         * full list including the appended allow-all policy.
         */
        RecordLimiter(final List<RequestRatePolicy> requestRatePolicies, String clientID) {
            this.initializePolicies(requestRatePolicies);
            this.initializeHistoryEntries();
            this.mClientIdentifier = clientID;
        }
        
        /**
         * The check and the recording each lock the limiter separately, and the service call
         * itself runs outside any lock.
         */
        T checkAndSendRequest(Operation<T> operation, final SessionInfo sessionInfo,
                final CustomerInfo customerInfo, final Collection<String> weblabs)
                throws MobileWeblabException {
            // Check if there is a policy on place that forces not to do any
            // request for now.
            this.evaluateIfRequestIsAllowed(sessionInfo, customerInfo, weblabs);
            return this.requestAndUpdatePolicies(operation, sessionInfo, customerInfo, weblabs);
        }

        private void initializePolicies(List<RequestRatePolicy> requestRatePoliciesOrderedByPriority) {
            this.mRequestRatePolicies.addAll(requestRatePoliciesOrderedByPriority);
            // Fallback policy with the lowest priority: allows every request
            // and applies whenever no other policy does.
            RequestRatePolicy allowAllRequestRatePolicy = new AllowAllRequestRatePolicy();
            this.mRequestRatePolicies.add(allowAllRequestRatePolicy);
            // Starting with allow-all lets the first call of each limiter through without reading
            // the still-empty history, which the backoff and throttle policies index by its last
            // element.
            this.mCurrentPolicy = allowAllRequestRatePolicy;
        }

        private void initializeHistoryEntries() {
            int maxHistorySize = 0;

            for (RequestRatePolicy requestRatePolicy : this.mRequestRatePolicies) {
                // With the default policies this is max(1, 1, 0) = 1, so only the most recent call
                // is kept.
                maxHistorySize = Math.max(maxHistorySize, requestRatePolicy.historySizeRequired());
            }

            this.mGetTreatmentAssignmentHistoryEntries = new RequestHistory(maxHistorySize);
        }

        private synchronized void evaluateIfRequestIsAllowed(final SessionInfo sessionInfo,
                final CustomerInfo customerInfo, final Collection<String> weblabs)
                throws MobileWeblabException {
            if (this.mCurrentPolicy != null) {
                // A denied call throws before the service is contacted and is not added to
                // history, so the policy keeps judging by the last real call; the backoff policy
                // doubles its wait period each time it allows a call here.
                if (!this.mCurrentPolicy.allowRequest(sessionInfo, customerInfo, weblabs, this.mGetTreatmentAssignmentHistoryEntries)) {
                    Log.d("MobileWeblabAndroidClient", this.mCurrentPolicy.getClass().getSimpleName() + " rejected the request");

                    MobileWeblabMetricTask.incrementPeriodicMetric(MobileWeblabMetricNames.policyDeniedRequest(mCurrentPolicy.getClass().getSimpleName()), 
                            mClientIdentifier, 1.0);

                    throw new MobileWeblabException(this.mCurrentPolicy.getClass().getSimpleName() + " rejected the request");
                }

                // The allowed metric is logged only when a restricting policy is in force but its
                // wait has run out.
                if(this.mCurrentPolicy.getClass() != AllowAllRequestRatePolicy.class) {
                    Log.d("MobileWeblabAndroidClient", this.mCurrentPolicy.getClass().getSimpleName() + " allowed the request");
                    MobileWeblabMetricTask.logMetric(MobileWeblabMetricNames.policyAllowRequest(mCurrentPolicy.getClass().getSimpleName()), 
                            mClientIdentifier);
                }
            }
        }

        private T requestAndUpdatePolicies(Operation<T> operation, SessionInfo sessionInfo, 
                final CustomerInfo customerInfo, final Collection<String> weblab) throws MobileWeblabException {
            T result;

            // Starting as ERROR means any exception other than the two caught types, including
            // other MobileWeblabException subclasses and runtime exceptions, is recorded as ERROR
            // by the finally block.
            ServiceCallStatus serviceCallStatus = ServiceCallStatus.ERROR;

            try {
                result = operation.enact();
                serviceCallStatus = ServiceCallStatus.SUCCESSFUL;
            }
            catch (ThrottledServiceCallException e) {
                serviceCallStatus = ServiceCallStatus.THROTTLED;
                // Rethrown after tagging the status; the finally block still records the call.
                throw e;
            }
            catch (InternalServerErrorException e) {
                serviceCallStatus = ServiceCallStatus.INTERNAL_SERVER_ERROR;
                throw e;
            }
            finally {
                // Runs on success and on every failure, so each enacted call adds exactly one
                // history entry before its result or exception reaches the caller.
                this.updateRateLimitPolicy(sessionInfo, customerInfo, weblab, serviceCallStatus);
            }
            return result;
        }

        private synchronized void updateRateLimitPolicy(SessionInfo sessionInfo, final CustomerInfo customerInfo, final Collection<String> weblabs,
                ServiceCallStatus serviceCallStatus) {

            // The timestamp is taken after the call returns, so wait periods count from the
            // response, not from when the request was sent.
            this.mGetTreatmentAssignmentHistoryEntries.addEntry(new RequestEntry(sessionInfo, customerInfo, weblabs, serviceCallStatus,
                    SystemClock.elapsedRealtime()));

            //Look for the policy that gets applied. It's important to keep the priority here.
            for (RequestRatePolicy requestRatePolicy : this.mRequestRatePolicies) {
                // The first applicable policy wins, and allow-all always applies, so the loop
                // always sets a current policy. If the last status is THROTTLED, backoff does not
                // apply and resets its wait period, the throttle policy applies and becomes
                // current; if it is SUCCESSFUL, neither applies and allow-all becomes current.
                if (requestRatePolicy.isPolicyApplicable(this.mGetTreatmentAssignmentHistoryEntries)) {
                    this.mCurrentPolicy = requestRatePolicy;
                    
                    Log.d("MobileWeblabAndroidClient", this.mCurrentPolicy.getClass().getSimpleName() + " policy was applied");

                    if(this.mCurrentPolicy.getClass() != AllowAllRequestRatePolicy.class) {
                        MobileWeblabMetricTask.logMetric(MobileWeblabMetricNames.policyApplied(mCurrentPolicy.getClass().getSimpleName()), 
                                mClientIdentifier);
                    }
                    return;
                }
            }
        }
    }
    
    /**
     * This is the fallback that every limiter ends its list with; its required history size of 0
     * leaves the history length to the real policies.
     */
    private static class AllowAllRequestRatePolicy implements RequestRatePolicy {
        
        @Override
        public boolean allowRequest(SessionInfo sessionInfo, CustomerInfo customerInfo, Collection<String> weblabs,
                RequestHistory historyEntries) {
            return true;
        }

        @Override
        public boolean isPolicyApplicable(RequestHistory historyEntries) {
            return true;
        }

        @Override
        public int historySizeRequired() {
            return 0;
        }
    }
}

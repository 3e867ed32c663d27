package com.amazon.weblab.mobile;

import com.amazon.weblab.mobile.metrics.MobileWeblabMetricTask;
import com.amazon.weblab.mobile.model.CustomerInfo;
import com.amazon.weblab.mobile.model.MobileWeblabException;
import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.model.TreatmentAssignment;
import com.amazon.weblab.mobile.service.IServiceProxy;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * Contains the basic runtime functions of weblabs.
 *
 */
class WeblabBase implements IMobileWeblab {
    // The treatment assignment.
    private TreatmentAssignment mTreatment;
    // The session information.
    private SessionInfo mSessionInfo;
    // The customer information.
    private CustomerInfo mCustomerInfo;
    // The executor to perform the triggers.
    private ExecutorService mExecutor;
    // The proxy used to record triggers.
    private IServiceProxy mProxy;
    // The client identifier to use in metrics.
    private String mClientIdentifier;

    /**
     * Creates a new Weblab Base instance
     * @param treatment The treatment to use for this record trigger.  Must not be null.
     * @param sessionInfo The Session information.   Must not be null.
     * @param customerInfo The Customer information.   Must not be null.
     * @param executor The executor to perform the trigger.  Must not be null.
     * @param proxy The proxy used to record triggers.  Must not be null.
     * @param clientIdentifier Identifier for the client to be used in metric generation.
     * @throws IllegalArgumentException if treatment, sessionInfo, customerInfo, executor, proxy or clientIdentifier are null, or if the executor is shutdown, or if clientIdentifier is empty
     */
    WeblabBase(  TreatmentAssignment treatment,
                 SessionInfo sessionInfo,
                 CustomerInfo customerInfo,
                 ExecutorService executor,
                 IServiceProxy proxy,
                 String clientIdentifier) {
        // The checks run in this order, so the first bad argument decides the message. No field is
        // set until every check passes.
        if (treatment == null) {
            throw new IllegalArgumentException("treatment can't be null");
        }

        if (sessionInfo == null) {
            throw new IllegalArgumentException("session can't be null");
        }

        if (customerInfo == null) {
            throw new IllegalArgumentException("customer can't be null");
        }

        if (executor == null) {
            throw new IllegalArgumentException("executor can't be null");
        }

        // A shut-down executor would reject every later recordTrigger submission.
        if (executor.isShutdown()) {
            throw new IllegalArgumentException("executor can't be shut down");
        }

        if (proxy == null) {
            throw new IllegalArgumentException("proxy can't be null");
        }

        if (clientIdentifier == null || clientIdentifier.isEmpty()) {
            throw new IllegalArgumentException("clientIdentifier can't be null nor empty");
        }

        mTreatment = treatment;
        mSessionInfo = sessionInfo;
        mCustomerInfo = customerInfo;
        mExecutor = executor;
        mProxy = proxy;
        mClientIdentifier = clientIdentifier;
    }

    /** The actual synchronous call to perform the record trigger, and log metrics.
     * @return the MobileWeblabTriggerResult
     * @throws MobileWeblabException if the proxy fails to record the trigger
     */
    private MobileWeblabTriggerResult recordTriggerImpl()  throws MobileWeblabException {
        try {
            MobileWeblabTriggerResult result;

            // A locked treatment takes precedence and never reaches the proxy, even if it could
            // trigger.
            if (mTreatment.isLocked()) {
                result = MobileWeblabTriggerResult.OVERRIDDEN_LOCALLY;
                MobileWeblabMetricTask.logMetric("WeblabBaseRecordTriggerOverridenLocally", mClientIdentifier);
            } else if (!mTreatment.canTrigger()) {
                result = MobileWeblabTriggerResult.OVERRIDDEN;
                MobileWeblabMetricTask.incrementPeriodicMetric("WeblabBaseRecordTriggerOverriden", mClientIdentifier, 1.0);
            } else {
                // Only this branch calls the service. It sends a new CustomerInfo built from just
                // the directed id.
                result = mProxy.recordTrigger(mTreatment, mSessionInfo, new CustomerInfo(mCustomerInfo.getDirectedId()));
                // Success and the overridden case bump periodic counters by 1.0, while a locked
                // trigger logs one metric per call.
                MobileWeblabMetricTask.incrementPeriodicMetric("PeriodicWeblabBaseRecordTriggerSuccess", mClientIdentifier, 1.0);
            }

            return result;
        }
        catch (MobileWeblabException ex) {
            // Only proxy failures reach this point. The metric is logged and the exception
            // rethrown, so the returned Future completes exceptionally.
            MobileWeblabMetricTask.logErrorMetric("WeblabBaseRecordTriggerFailure", ex.getMessage(), mClientIdentifier);
            throw ex;
        }
    }

    @Override
    public Future<MobileWeblabTriggerResult> recordTrigger() throws RejectedExecutionException {
        // The trigger runs asynchronously. If the executor refuses the task, for example after
        // shutdown, RejectedExecutionException reaches the caller.
        Future<MobileWeblabTriggerResult> task = mExecutor.submit(new Callable<MobileWeblabTriggerResult>() {
            @Override
            public MobileWeblabTriggerResult call() throws MobileWeblabException {
                return recordTriggerImpl();
            }
        });

        return task;
    }

    @Override
    public String getTreatmentAssignment() {
        return mTreatment.getTreatment();
    }

    @Override
    public MobileWeblabTreatmentAndTriggerResult getTreatmentAndRecordTrigger() throws RejectedExecutionException {
        // The treatment is read synchronously, so it is returned even when the background trigger
        // later fails.
        return new MobileWeblabTreatmentAndTriggerResult(mTreatment.getTreatment(), recordTrigger());
    }
}

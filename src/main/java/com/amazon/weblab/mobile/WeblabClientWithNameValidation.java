/*
 * Keeps every weblab's treatment assignment in one map guarded by the instance lock, and writes
 * the map to file storage after each change that update, lock, unlock or cleanup makes.
 * Construction checks how many weblabs are registered and builds the storage, a rate-limited
 * service proxy and a one-thread executor. It then reads the backup, can prune it, and can queue
 * an update on the executor. getWeblab copies the current treatment into a WeblabBase, which
 * shares the executor and proxy for triggers.
 */
package com.amazon.weblab.mobile;

import android.content.Context;

import com.amazon.weblab.mobile.metrics.MobileWeblabMetricTask;
import com.amazon.weblab.mobile.model.CustomerInfo;
import com.amazon.weblab.mobile.model.MobileWeblabException;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.model.TreatmentAssignment;
import com.amazon.weblab.mobile.repository.FileStorage;
import com.amazon.weblab.mobile.repository.IStorage;
import com.amazon.weblab.mobile.repository.StorageEntity;
import com.amazon.weblab.mobile.service.IServiceProxy;
import com.amazon.weblab.mobile.service.ServiceProxy;
import com.amazon.weblab.mobile.service.ratelimiter.RequestsRateLimiter;
import com.amazon.weblab.mobile.settings.IMobileWeblabClientAttributes;
import com.amazon.weblab.mobile.settings.MobileWeblabClientAttributes;
import com.amazon.weblab.mobile.settings.MobileWeblabRuntimeConfiguration;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The weblab client: it knows the registered weblabs and refuses any other name. A weblab's
 * treatment is the one locked here, else the one the service assigned, else its registered default.
 * Assignments come from the weblab service through the rate limiter and are backed up in a file
 * under the configuration's directory, which the next start reads back lazily.
 */
class WeblabClientWithNameValidation implements IMobileWeblabClient {
    /**
     * The most weblabs one client takes; the service is asked for all of them in one call.
     */
    static final int MAX_REGISTERED_WEBLABS = 100;

    private final MobileWeblabClientAttributes mAttributes;
    private final String mMarketplace;
    private final SessionInfo mSessionInfo;
    private final CustomerInfo mCustomerInfo;
    private final IStorage mStorage;
    private final IServiceProxy mProxy;
    /**
     * Built with one core and one maximum thread over an unbounded queue, so tasks wait in line
     * rather than run side by side.
     */
    private final ExecutorService mExecutor;
    /**
     * Weblab name to assignment, filled from the backup, updates and locks; a registered weblab
     * with no entry falls back to its default. Guarded by this.
     */
    private final Map<String, TreatmentAssignment> mTreatments = new HashMap<>();

    WeblabClientWithNameValidation(MobileWeblabClientAttributes attributes, MobileWeblabRuntimeConfiguration configuration,
                                   String session, String marketplace, String directedId, Context context) {
        // Fails before anything is built; exactly 100 weblabs still passes.
        if (attributes.getWeblabs().size() > MAX_REGISTERED_WEBLABS) {
            throw new TooManyRegisteredWeblabsException(attributes.getWeblabs().size()
                    + " weblabs are registered, a client takes at most " + MAX_REGISTERED_WEBLABS);
        }
        String identifier = attributes.getIdentifier();
        mAttributes = attributes;
        mMarketplace = marketplace;
        mSessionInfo = new SessionInfo(session, marketplace);
        mCustomerInfo = new CustomerInfo(directedId);
        mStorage = new FileStorage(configuration.getDirectory(), identifier);
        mProxy = new RequestsRateLimiter(new ServiceProxy(configuration.getEndpoint(), attributes), identifier);
        mExecutor = new ExceptionLoggingThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), identifier);

        // The backup is read first so that cleanUp has entries to prune and the queued update can
        // replace them.
        readBackup();
        if (configuration.isCleanUpAtInitEnabled()) {
            cleanUp();
        }
        if (configuration.isUpdateAtInitEnabled()) {
            // The update runs on the executor so construction doesn't wait for the service; only a
            // MobileWeblabException is caught, and it becomes an UpdateAtInitFailure metric.
            mExecutor.execute(() -> {
                try {
                    update();
                } catch (MobileWeblabException e) {
                    MobileWeblabMetricTask.logErrorMetric("UpdateAtInitFailure", e.getMessage(), identifier);
                }
            });
        }
    }

    @Override
    public String getMarketplace() {
        return mMarketplace;
    }

    @Override
    public IMobileWeblabClientAttributes getIMobileWeblabClientAttributes() {
        return mAttributes;
    }

    /**
     * Fetches the registered weblabs' treatments and backs them up; a locked weblab keeps its lock.
     */
    @Override
    public boolean update() throws MobileWeblabException {
        // The service is called before the lock is taken, so lookups and locks aren't held up
        // while the call waits.
        Map<String, TreatmentAssignment> assigned = mProxy
                .getTreatmentAssignments(mSessionInfo, mCustomerInfo, mAttributes.getWeblabs().keySet())
                .getTreatmentAssignments();
        synchronized (this) {
            for (TreatmentAssignment assignment : assigned.values()) {
                String name = assignment.getWeblabName();
                TreatmentAssignment current = mTreatments.get(name);
                // Only registered names are taken, and a locked entry is never replaced. Example:
                // with A locked to T1 and the service answering A=T2 and B=T3 for a registered B,
                // only B changes.
                if (mAttributes.getWeblabs().containsKey(name) && (current == null || !current.isLocked())) {
                    mTreatments.put(name, assignment);
                }
            }
            // Written while the lock is still held, so the file matches the merged map.
            writeBackup();
        }
        MobileWeblabMetricTask.logMetric("WeblabClientUpdateSuccess", mAttributes.getIdentifier());
        // Returns true whenever it returns; a failed fetch leaves through the proxy's exception
        // before the merge.
        return true;
    }

    @Override
    public IMobileWeblab getWeblab(String weblabName) {
        // The treatment is read now, so the returned weblab keeps it even if a later update or
        // lock changes the map. An unregistered name throws IllegalArgumentException.
        return new WeblabBase(currentTreatment(weblabName), mSessionInfo, mCustomerInfo, mExecutor, mProxy,
                mAttributes.getIdentifier());
    }

    @Override
    public synchronized void lockWeblab(String weblabName, String treatmentToLock) {
        validateName(weblabName);
        if (treatmentToLock == null || treatmentToLock.isEmpty()) {
            throw new IllegalArgumentException("treatment can't be null nor empty");
        }
        Date now = new Date();
        // A lock is an assignment marked as locked, with the current time as both of its dates.
        // cleanUp keeps it as long as its weblab stays registered.
        TreatmentAssignment locked = new TreatmentAssignment(weblabName, treatmentToLock, "locked", now, now, false, 0);
        locked.setLocked(true);
        mTreatments.put(weblabName, locked);
        writeBackup();
    }

    /**
     * The weblab goes back to its registered default until the next update.
     */
    @Override
    public synchronized void unlockWeblab(String weblabName) {
        // Only a locked entry is removed, so unlocking a weblab that has a service assignment or
        // no entry changes nothing and writes no file.
        if (isWeblabLocked(weblabName)) {
            mTreatments.remove(weblabName);
            writeBackup();
        }
    }

    @Override
    public synchronized boolean isWeblabLocked(String weblabName) {
        TreatmentAssignment treatment = mTreatments.get(weblabName);
        return treatment != null && treatment.isLocked();
    }

    private void validateName(String weblabName) {
        if (!mAttributes.getWeblabs().containsKey(weblabName)) {
            throw new IllegalArgumentException("Weblab " + weblabName + " is not registered");
        }
    }

    /**
     * A default built from the registered treatment is returned but not stored, so the map still
     * holds no entry for that weblab.
     */
    private synchronized TreatmentAssignment currentTreatment(String weblabName) {
        validateName(weblabName);
        TreatmentAssignment treatment = mTreatments.get(weblabName);
        if (treatment == null) {
            Date now = new Date();
            treatment = new TreatmentAssignment(weblabName, mAttributes.getWeblabs().get(weblabName), "default",
                    now, now, false, 0);
        }
        return treatment;
    }

    private synchronized void readBackup() {
        if (mStorage.hasBackup()) {
            try {
                // Entries are merged without a registration check; cleanUp, when enabled, removes
                // the unregistered ones.
                mTreatments.putAll(mStorage.readBackup().getTreatments());
            } catch (IOException | RuntimeException e) {
                MobileWeblabMetricTask.logErrorMetric("BackupReadFailure", e.getMessage(), mAttributes.getIdentifier());
            }
        }
    }

    /**
     * Drops the cached treatments of weblabs no longer registered, and unlocked ones kept past their
     * keep-in-cache date.
     */
    private synchronized void cleanUp() {
        long now = System.currentTimeMillis();
        boolean removed = false;
        // Entries are removed through the iterator, so the map can change while it is walked.
        for (Iterator<TreatmentAssignment> treatments = mTreatments.values().iterator(); treatments.hasNext(); ) {
            TreatmentAssignment treatment = treatments.next();
            if (!mAttributes.getWeblabs().containsKey(treatment.getWeblabName())
                    || (!treatment.isLocked() && treatment.getKeepInCacheDateInMillis() < now)) {
                treatments.remove();
                removed = true;
            }
        }
        // The file is written only when an entry was dropped.
        if (removed) {
            writeBackup();
        }
    }

    private synchronized void writeBackup() {
        try {
            mStorage.writeBackup(new StorageEntity(mAttributes.getApplicationVersion(), mSessionInfo,
                    new HashMap<>(mTreatments)));
        } catch (IOException | RuntimeException e) {
            MobileWeblabMetricTask.logErrorMetric("BackupWriteFailure", e.getMessage(), mAttributes.getIdentifier());
        }
    }
}

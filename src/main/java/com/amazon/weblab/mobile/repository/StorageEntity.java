/*
 * Holds one backup's application version, session and treatments exactly as given, without checks
 * or copies. getTreatments returns the same map the constructor received, so changes made through
 * either reference show in both.
 */
package com.amazon.weblab.mobile.repository;

import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.model.TreatmentAssignment;

import java.util.Map;

/**
 * What a backup holds: the application version, the session and the treatments by weblab name.
 */
public class StorageEntity {
    private final String mApplicationVersion;
    private final SessionInfo mSessionInfo;
    private final Map<String, TreatmentAssignment> mTreatments;

    public StorageEntity(String applicationVersion, SessionInfo sessionInfo, Map<String, TreatmentAssignment> treatments) {
        mApplicationVersion = applicationVersion;
        mSessionInfo = sessionInfo;
        mTreatments = treatments;
    }

    public String getApplicationVersion() {
        return mApplicationVersion;
    }

    public SessionInfo getSessionInfo() {
        return mSessionInfo;
    }

    public Map<String, TreatmentAssignment> getTreatments() {
        return mTreatments;
    }
}

/*
 * Holds one weblab's assignment: treatment, version, lock state, trigger permission, modification
 * and suggested-expiration dates, a keep-in-cache timestamp and an allocation-changed mark. The
 * full constructor rejects missing values and copies both dates, and the date getters also return
 * copies, so outside code cannot alter the stored dates. The name-only constructor leaves every
 * other field at its default, for subclasses that fill them in later. clone rebuilds through the
 * full constructor, and equals and hashCode cover the same fields except the allocation-changed
 * mark.
 */
package com.amazon.weblab.mobile.model;

import java.util.Date;

/**
 * This POJO contains all the information returned by the WeblabMobile service for a given Weblab.
 */
public class TreatmentAssignment implements Cloneable {

    protected String mWeblab;
    protected boolean mLocked = false;
    protected String mVersion;
    protected String mTreatment;
    protected Date mDateModified;
    protected Date mSuggestedExpiration;
    protected long mKeepInCacheDateInMillis;
    protected boolean mCanTrigger = false;

    /**
     * Left out of clone, equals and hashCode. A clone always starts with false, and two
     * assignments that differ only here are equal.
     */
    private boolean mAllocationChanged;

    /**
     * Only validates and stores the name; every other field keeps its Java default until it is set
     * directly or filled by an overriding getter.
     */
    public TreatmentAssignment(String weblab){
        if (weblab == null || weblab.isEmpty()) {
            throw new IllegalArgumentException("Weblab can't be null nor empty");
        }

        this.mWeblab = weblab;
    }

    public TreatmentAssignment(String weblab, String treatment, String version, Date dateModified,
            Date suggestedExpiration, boolean canTrigger, long keepInCacheDateInMillis) {

        if (weblab == null || weblab.isEmpty()) {
            throw new IllegalArgumentException("weblab can't be null nor empty");
        }
        if (treatment == null || treatment.isEmpty()) {
            throw new IllegalArgumentException("treatment can't be null nor empty");
        }
        if (version == null || version.isEmpty()) {
            throw new IllegalArgumentException("version can't be null nor empty");
        }
        if (dateModified == null) {
            throw new IllegalArgumentException("dateModified can't be null");
        }
        if (suggestedExpiration == null) {
            throw new IllegalArgumentException("suggestedExpiration can't be null");
        }

        // Both dates are cloned because Date is mutable, so later changes to the caller's objects
        // do not reach this assignment.
        this.mSuggestedExpiration = (Date) suggestedExpiration.clone();
        this.mWeblab = weblab;
        this.mTreatment = treatment;
        this.mVersion = version;
        this.mDateModified = (Date) dateModified.clone();
        this.mCanTrigger = canTrigger;
        this.mAllocationChanged = false;
        this.mKeepInCacheDateInMillis = keepInCacheDateInMillis;

    }

    // getters / setters

    public void setLocked(boolean locked) {
        mLocked = locked;
    }

    public String getVersion() {
        return mVersion;
    }

    public String getTreatment() {
        return mTreatment;
    }

    public Date getDateModified() {
        return (Date) mDateModified.clone();
    }

    public Date getSuggestedExpiration() {
        return (Date) mSuggestedExpiration.clone();
    }

    public boolean isLocked() {
        return mLocked;
    }

    public boolean canTrigger() {
        return mCanTrigger;
    }

    public String getWeblabName() {
        return mWeblab;
    }

    public void setAllocationChanged(boolean allocationChanged) {
        this.mAllocationChanged = allocationChanged;
    }

    public boolean isAllocationChanged() {
        return mAllocationChanged;
    }

    public void setKeepInCacheDateInMillis(long keepInCacheDateInMillis) {
        mKeepInCacheDateInMillis = keepInCacheDateInMillis;
    }

    public long getKeepInCacheDateInMillis() {
        return mKeepInCacheDateInMillis;
    }

    @Override
    public Object clone() {
        // Going through the validating constructor means clone throws IllegalArgumentException if
        // treatment, version or either date is unset. Lock state is not a constructor argument, so
        // it is copied separately.
        TreatmentAssignment treatmentAssignment = new TreatmentAssignment(mWeblab, mTreatment,
                mVersion, mDateModified, mSuggestedExpiration, mCanTrigger, mKeepInCacheDateInMillis);
        treatmentAssignment.setLocked(mLocked);

        return treatmentAssignment;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = prime * result + (mCanTrigger ? 1231 : 1237);
        result = prime * result + (mDateModified == null ? 0 : mDateModified.hashCode());
        result = prime * result + (!mLocked ? 1237 : 1231);
        result = prime * result + (mSuggestedExpiration == null ? 0 : mSuggestedExpiration.hashCode());
        result = prime * result + (mTreatment == null ? 0 : mTreatment.hashCode());
        result = prime * result + (mVersion == null ? 0 : mVersion.hashCode());
        result = prime * result + (mWeblab != null ? mWeblab.hashCode() : 0);
        // Only whether the timestamp is zero affects the hash, so 1000 and 2000 hash alike. Equal
        // objects still share a hash, because equals compares the exact value.
        result = prime * result + (mKeepInCacheDateInMillis != 0 ? 1472 : 4721);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result;
        if (obj instanceof TreatmentAssignment) {
            TreatmentAssignment lhs = (TreatmentAssignment) obj;
            result = (lhs.mCanTrigger == mCanTrigger &&
                    lhs.mDateModified.equals(mDateModified) &&
                    lhs.mLocked == mLocked &&
                    lhs.mSuggestedExpiration.equals(mSuggestedExpiration) &&
                    lhs.mTreatment.equals(mTreatment) &&
                    lhs.mVersion.equals(mVersion) &&
                    lhs.mWeblab.equals(mWeblab) &&
                    lhs.mKeepInCacheDateInMillis == mKeepInCacheDateInMillis);
        }
        else {
            // For any other type this falls back to Object identity, which yields false for an
            // argument that is not a TreatmentAssignment.
            result = super.equals(obj);
        }
        return result;
    }

}

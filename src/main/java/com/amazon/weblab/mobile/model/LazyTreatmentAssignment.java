/*
 * Wraps a weblab name and a LazyParser.Inflator so that each assignment field is read from the
 * stored data only when its getter is first called. Every overridden getter works the same way. If
 * its flag is unset, it asks the inflator for one key of this weblab and stores the result in the
 * inherited field. On JSONException it logs an error metric, and it sets the flag in finally. A
 * field that failed to parse is never retried and keeps its default of false, null or 0. The base
 * class equals, hashCode and clone read the inherited fields directly, so they see only values
 * that some getter has already inflated.
 */
package com.amazon.weblab.mobile.model;

import com.amazon.weblab.mobile.metrics.MobileWeblabMetricTask;
import com.amazon.weblab.mobile.repository.LazyJSONKeys;
import com.amazon.weblab.mobile.repository.LazyParser;

import java.util.Date;

import org.json.JSONException;

/**
 * TreatmentAssignment with deferred parsing.
 */
public class LazyTreatmentAssignment extends TreatmentAssignment {

    /**
     * Supplies the field values, looked up by weblab name plus a key from LazyJSONKeys; its client
     * identifier also tags every error metric logged here.
     */
    private LazyParser.Inflator mInflator;

    /**
     * There is one flag per lazily read field. Each flag is set after the first attempt, whether
     * it succeeded or failed, and is never cleared.
     */
    boolean mCanTriggerInflated;
    boolean mVersionInflated;
    boolean mLockedInflated;
    boolean mTreatmentInflated;
    boolean mDateModifiedInflated;
    boolean mSuggestedExpirationInflated;
    boolean mKeepInCacheInflated;

    public LazyTreatmentAssignment(String weblab, LazyParser.Inflator inflator) {
        super(weblab);
        mInflator = inflator;
    }

    @Override
    public boolean canTrigger() {
        if (!mCanTriggerInflated) {
            try {
                mCanTrigger = mInflator.getBool(mWeblab,
                        LazyJSONKeys.CAN_TRIGGER);
            } catch (JSONException e) {
                MobileWeblabMetricTask.logErrorMetric("LazyParserErrorCanTrigger",
                        e.getMessage(), mInflator.getWeblabClientIdentifier());
            } finally {
                // Setting the flag in finally keeps a parse error from repeating on every call;
                // after a failure this getter keeps returning the base class default of false.
                mCanTriggerInflated = true;
            }
        }
        return mCanTrigger;
    }

    @Override
    public String getVersion() {
        if (!mVersionInflated) {
            try {
                mVersion = mInflator.getString(mWeblab,
                        LazyJSONKeys.VERSION);
            } catch (JSONException e) {
                MobileWeblabMetricTask.logErrorMetric("LazyParserErrorVersion",
                        e.getMessage(), mInflator.getWeblabClientIdentifier());
            } finally {
                mVersionInflated = true;
            }
        }
        return mVersion;
    }


    @Override
    public boolean isLocked() {
        if (!mLockedInflated) {
            try {
                mLocked = mInflator.getBool(mWeblab,
                        LazyJSONKeys.IS_LOCKED);
            } catch (JSONException e) {
                MobileWeblabMetricTask.logErrorMetric("LazyParserErrorIsLocked",
                        e.getMessage(), mInflator.getWeblabClientIdentifier());
            } finally {
                mLockedInflated = true;
            }
        }
        return mLocked;
    }

    @Override
    public String getTreatment() {
        if (!mTreatmentInflated) {
            try {
                mTreatment = mInflator.getString(mWeblab,
                        LazyJSONKeys.TREATMENT);
            } catch (JSONException e) {
                MobileWeblabMetricTask.logErrorMetric("LazyParserErrorTreatment",
                        e.getMessage(), mInflator.getWeblabClientIdentifier());
            } finally {
                mTreatmentInflated = true;
            }
        }
        return mTreatment;
    }

    @Override
    public Date getDateModified() {
        if (!mDateModifiedInflated) {
            try {
                long date = mInflator.getLong(mWeblab,
                        LazyJSONKeys.DATE_MODIFIED);
                // The stored long is taken as epoch milliseconds. Unlike the base class, this
                // getter hands out the cached Date itself rather than a copy, so callers share one
                // instance.
                mDateModified = new Date(date);
            } catch (JSONException e) {
                MobileWeblabMetricTask.logErrorMetric("LazyParserErrorDateModified",
                        e.getMessage(), mInflator.getWeblabClientIdentifier());
            } finally {
                mDateModifiedInflated = true;
            }
        }
        return mDateModified;
    }

    @Override
    public Date getSuggestedExpiration() {
        if (!mSuggestedExpirationInflated) {
            try {
                long date = mInflator.getLong(mWeblab,
                        LazyJSONKeys.SUGGESTED_EXPIRATION);
                mSuggestedExpiration = new Date(date);
            } catch (JSONException e) {
                MobileWeblabMetricTask.logErrorMetric("LazyParserErrorSuggestedExpiration",
                        e.getMessage(), mInflator.getWeblabClientIdentifier());
            } finally {
                mSuggestedExpirationInflated = true;
            }
        }
        // Stays null if the key is missing or malformed, because the base default is never
        // replaced.
        return mSuggestedExpiration;
    }

    @Override
    public long getKeepInCacheDateInMillis() {
        if (!mKeepInCacheInflated) {
            try {
                // Kept as a raw long with no Date wrapping, and stays 0 if reading fails.
                mKeepInCacheDateInMillis = mInflator.getLong(mWeblab,
                        LazyJSONKeys.KEEP_IN_CACHE);
            } catch (JSONException e) {
                MobileWeblabMetricTask.logErrorMetric("LazyParserErrorKeepInCache",
                        e.getMessage(), mInflator.getWeblabClientIdentifier());
            } finally {
                mKeepInCacheInflated = true;
            }
        }
        return mKeepInCacheDateInMillis;
    }

}

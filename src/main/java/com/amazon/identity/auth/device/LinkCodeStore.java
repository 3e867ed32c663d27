package com.amazon.identity.auth.device;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.amazon.identity.auth.device.api.MAPError;

public class LinkCodeStore {

    private static final String TAG = LinkCodeStore.class.getSimpleName(); 

    // CodePair to be returned in case of success scenario
    public static class CodePair {
        public final String publicCode;
        public final String privateCode;
        public final long expiresIn;
        public final long pollingInterval;

        CodePair(final String publicCode, final String privateCode, final long expiresAt, final long pollingInterval) {
            this.publicCode = publicCode;
            this.privateCode = privateCode;
            // The value is remaining millis at construction, not an absolute time: expiresAt = now
            // + 300000 gives expiresIn of 300000.
            this.expiresIn   = expiresAt - System.currentTimeMillis();
            this.pollingInterval = pollingInterval;
        }
    }

    /**
     * Loads the already existing code pair from the store if it exists and is not about to expire.
     * A code pair that is about to expire is cleared from the store.
     * @return null if no valid code pair is stored, otherwise the stored CodePair
     */
    public static CodePair loadStoredCodePair(final Context context) {
        final KeyValueStore store = new KeyValueStore(context, "cbl_storage");
        CodePair storedCodesPair = null;
        final String publicCode = store.getString("public_code");
        final String privateCode = store.getString("private_code");
        final long expiresAt = store.getLong("expires_at");
        final long pollingInterval = store.getLong("polling_interval");

        // A zero expiry or polling interval counts the same as a missing entry. Nothing is cleared
        // here, so a partial record stays stored.
        if (TextUtils.isEmpty(publicCode) || TextUtils.isEmpty(privateCode) || expiresAt == 0 || pollingInterval == 0) {
            // something wrong with the cache, bail
            Logger.info(TAG, "Cannot find existing code pair in storage");
        } else if (expiresAt > 0) {
            final long now = System.currentTimeMillis();
            // let's not serve the code if it's less than 1 min before the expiration
            if (expiresAt > now + 60000L) {
                Logger.info(TAG, "Returning already existing public code");
                storedCodesPair = new CodePair(publicCode, privateCode, expiresAt, pollingInterval);
            } else {
                // clear the cache as it's expired
                store.clear();
            }
        }
        return storedCodesPair;
    }

    /**
     * Creates a callback which will delete stored code pair when the registration process is successful,
     * or when it fails because the account is already registered.
     */
    public static LinkCodeCallback createCleanupCallback(final Context context, final LinkCodeCallback callback) {
        return new LinkCodeCallback() {
            @Override
            public void onSuccess(Bundle result) {
                super.onSuccess(result);
                Logger.info(TAG, "Register with link code was successful. Clearing the cbl data in MAP" );
                // Storage is cleared before the delegate is told, so the delegate never sees the
                // used pair in the store.
                new KeyValueStore(context, "cbl_storage").clear();
                callback.onSuccess(result);
            }
            
            @Override
            public void onError(Bundle errorBundle) {
                super.onError(errorBundle);
                // Only this error clears the store. After any other error, the pair stays stored
                // and loadStoredCodePair can still return it.
                if (errorBundle.getInt("com.amazon.map.error.errorCode")
                        == MAPError.AccountError.ACCOUNT_ALREADY_REGISTERED.getErrorCode()) {
                    Logger.info(TAG, "Cleaning CBL code for ACCOUNT_ALREADY_REGISTERED error.");
                    new KeyValueStore(context, "cbl_storage").clear();
                }
                Logger.info(TAG, "Register with link code was not successful.");
                callback.onError(errorBundle);
            }
        };
    }
}

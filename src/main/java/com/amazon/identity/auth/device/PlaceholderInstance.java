package com.amazon.identity.auth.device;

import android.content.Context;

import com.amazon.identity.auth.accounts.AmazonAccountManager;

/**
 * An instance for an account, or for no account. It stays valid while the account's registration
 * on the device is what it was when the instance was made; one without a context is never valid.
 */
public class PlaceholderInstance implements ValidatableInstance {
    private final Context mContext;
    private final String mAccountId;
    private final boolean mRegistered;

    PlaceholderInstance(final Context context, final String accountId) {
        mContext = context;
        mAccountId = accountId;
        mRegistered = isRegistered();
    }

    private boolean isRegistered() {
        return mContext != null && mAccountId != null && new AmazonAccountManager(mContext).isAccountRegistered(mAccountId);
    }

    @Override
    public boolean isInvalid() {
        return mContext == null || mRegistered != isRegistered();
    }
}

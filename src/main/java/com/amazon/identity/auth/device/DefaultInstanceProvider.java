package com.amazon.identity.auth.device;

import android.content.Context;

/**
 * Makes the instance that belongs to no account.
 */
public class DefaultInstanceProvider {
    private final Context mContext;

    public DefaultInstanceProvider(final Context context) {
        mContext = context;
    }

    public ValidatableInstance createInstance() {
        return new PlaceholderInstance(mContext, null);
    }
}

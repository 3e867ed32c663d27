package com.amazon.identity.auth.device;

import android.content.Context;
import android.text.TextUtils;

/**
 * Makes the instances of accounts.
 */
public final class InstanceFactory {
    private InstanceFactory() {
    }

    /**
     * Null without an account id, so that the default provider makes the instance.
     */
    public static ValidatableInstance create(final Context context, final String accountId, final String accountNamespace) {
        return TextUtils.isEmpty(accountId) ? null : new PlaceholderInstance(context, accountId);
    }

    /**
     * The instance of an account not registered on the device.
     */
    public static ValidatableInstance createForAccount(final Context context, final String accountId,
                                                       final String accountNamespace) {
        return new PlaceholderInstance(context, accountId);
    }
}

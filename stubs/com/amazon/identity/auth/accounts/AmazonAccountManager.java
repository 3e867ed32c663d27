// Stand-in for the MAP sign-in library's AmazonAccountManager (a sign-in service: accounts are kept on the device).
package com.amazon.identity.auth.accounts;

import android.content.Context;

import com.amazon.identity.auth.device.api.MAPAccountManager;

/** Answers whether an account is registered on this device. */
public class AmazonAccountManager {
    private final MAPAccountManager accountManager;

    public AmazonAccountManager(Context context) {
        this.accountManager = new MAPAccountManager(context);
    }

    public boolean isAccountRegistered(String directedId) {
        return accountManager.getAccounts().contains(directedId);
    }
}

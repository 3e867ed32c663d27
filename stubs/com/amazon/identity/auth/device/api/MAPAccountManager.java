// Stand-in for the MAP sign-in library's MAPAccountManager (a sign-in service: accounts are kept on the device).
package com.amazon.identity.auth.device.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Set;

/**
 * Registers, confirms and deregisters the accounts kept on this device. No sign-in page is shown:
 * registering signs in the customer named by the options' firstName and userName.
 */
public class MAPAccountManager {
    private static final String TAG = "MAPAccountManager";
    static final String KEY_DIRECTED_ID = "com.amazon.dcp.sso.property.account.acctId";
    private static final String ADD_AS_SECONDARY = "com.amazon.dcp.sso.AddAccount.options.AddAsSecondary";

    private final Context context;
    private final AccountStore store;

    public MAPAccountManager(Context context) {
        this.context = context.getApplicationContext();
        this.store = new AccountStore(context);
    }

    /** The primary account's directed id, or null when no account is signed in. */
    public String getAccount() {
        return store.primary();
    }

    public Set<String> getAccounts() {
        return store.ids();
    }

    /**
     * Adds an account, primary when it is the first, and broadcasts
     * com.amazon.dcp.sso.action.account.added. With an account already on the device, a further one
     * needs the AddAsSecondary option.
     */
    public MAPFuture<Bundle> registerAccountWithUI(Activity activity, SigninOption option, Bundle options, Callback callback) {
        Log.i(TAG, option + " with options " + options);
        if (store.primary() != null && !options.getBoolean(ADD_AS_SECONDARY)) {
            return MAPFuture.answer(callback, null, MAPError.errorBundle(
                    MAPError.AccountError.ACCOUNT_ALREADY_REGISTERED, "An account is already registered"));
        }
        String directedId = store.add(options);
        Log.i(TAG, "Registered " + directedId);
        context.sendBroadcast(new Intent("com.amazon.dcp.sso.action.account.added").putExtra(KEY_DIRECTED_ID, directedId));
        return MAPFuture.answer(callback, directedIdBundle(directedId), null);
    }

    /** Answers with the account of the options' directed id when it is registered. */
    public MAPFuture<Bundle> authenticateAccountWithUI(Activity activity, SigninOption option, Bundle options, Callback callback) {
        Log.i(TAG, option + " with options " + options);
        String directedId = options.getString(KEY_DIRECTED_ID);
        if (store.account(directedId) == null) {
            return MAPFuture.answer(callback, null, notRegistered(directedId));
        }
        return MAPFuture.answer(callback, directedIdBundle(directedId), null);
    }

    public MAPFuture<Bundle> deregisterAccount(String directedId, Callback callback) {
        if (!store.remove(directedId)) {
            return MAPFuture.answer(callback, null, notRegistered(directedId));
        }
        Log.i(TAG, "Deregistered " + directedId);
        return MAPFuture.answer(callback, directedIdBundle(directedId), null);
    }

    private static Bundle directedIdBundle(String directedId) {
        Bundle result = new Bundle();
        result.putString(KEY_DIRECTED_ID, directedId);
        return result;
    }

    static Bundle notRegistered(String directedId) {
        return MAPError.errorBundle(MAPError.AccountError.ACCOUNT_NOT_REGISTERED,
                "No account " + directedId + " is registered");
    }
}

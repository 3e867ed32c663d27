package com.amazon.artnative.map;

import android.app.Activity;
import android.os.Bundle;

import com.amazon.identity.auth.device.api.Callback;

import java.util.Set;

/**
 * Wraps the functionality of {@link com.amazon.identity.auth.device.api.MAPAccountManager}.
 */
public interface ARTNativeMAPClient {

    /**
     * Prompt user to sign in to Amazon, so there is at least one {@link
     * com.amazon.identity.auth.device.api.MAPAccount} in MAP on the device. The first account
     * registered will be set as primary.
     *
     * @param activity activity for registration
     * @param options extra top level parameters during registration
     * @param callback callback to handle on success/failure
     */
    void promptWebViewSignIn(Activity activity, Bundle options, Callback callback);

    /**
     * Prompt user for account password with a specific ID.
     *
     * @param activity activity associated with this action
     * @param directedId target user directed id
     * @param options extra top level parameters during registration
     * @param callback callback to handle on success/failure
     */
    void confirmCredentials(Activity activity, String directedId, Bundle options, Callback
            callback);

    /**
     * Fetch token programmatically.
     *
     * @param directedId target user directed id
     * @param options required parameters in order to retrieve a token
     * @param callback callback to handle on success/failure
     */
    void getToken(String directedId, Bundle options, Callback callback);

    /**
     * Get primary account.
     *
     * @return Target user's directed id.
     */
    String getAccount();

    /**
     * Get set of users that have been registered and on the device.
     *
     * @return A set of directed ids.
     */
    Set<String> getAccounts();

    /**
     * Deregister the user form MAP.
     *
     * @param directedId User to deregister or logout of.
     * @param callback callback to handle on success/failure
     */
    void logout(String directedId, Callback callback);

    /**
     * Fetch the cookies.
     *
     * @param directedId target user's directed id
     * @param options required parameter for fetch cookies
     * @param callback callback to handle on success/failure
     */
    void getCookies(String directedId, Bundle options, Callback callback);
}

/*
 * Wraps MAP account and token APIs to find the current account and turn its cookies for the
 * configured MAP domain into one Cookie-style string. getCookieString blocks on a MAP future. It
 * returns an empty string on any exception, on an error code in the result, or on a missing cookie
 * array.
 */
package com.amazon.in.payments.merchant.app.android.authentication;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPFuture;
import com.amazon.identity.auth.device.api.TokenManagement;
import com.amazon.in.payments.merchant.app.android.util.AppConfigHelper;

/**
 * MAP based account and authentication management for IN Payment Merchant App
 */
public class AccountManager {
    private static final String TAG = AccountManager.class.getSimpleName();

    private final Context appContext;
    private final MAPAccountManager mapAccountManager;
    private final TokenManagement tokenManager;
    private final AppConfigHelper appConfigHelper;

    public AccountManager(final Context context) {
        appContext = context;
        mapAccountManager = new MAPAccountManager(appContext);
        tokenManager = new TokenManagement(appContext);
        appConfigHelper = new AppConfigHelper(appContext);
    }

    public String getAccount() {
        return mapAccountManager.getAccount();
    }

    /**
     * Blocks the calling thread until the MAP cookie future completes. The account comes from
     * getAccount and the domain from AppConfigHelper.
     */
    public String getCookieString() {
        //Use TokenManagement to query cookies for the MAP domain
        final MAPFuture<Bundle> cookiesFuture = tokenManager.getCookies(getAccount(),
                appConfigHelper.getDomainNameForMAP(), null, null);

        Bundle cookiesResultBundle = null;
        try {
            cookiesResultBundle = cookiesFuture.get();
        } catch (final Exception e) {
            Log.e(TAG, "An exception occurred getting the cookie string", e);
            return "";
        }
        //Make sure there are no errors
        if (cookiesResultBundle.containsKey("com.amazon.dcp.sso.ErrorCode")) {
            Log.e(TAG, "Error fetching cookies: " + cookiesResultBundle.get(
                    "com.amazon.dcp.sso.ErrorCode"));
            return "";
        }

        //Get the array of cookies and join their name=value parts into one string
        final String[] cookies = cookiesResultBundle.getStringArray("com.amazon.identity.auth.device.api.cookiekeys.all");
        if (cookies == null) {
            Log.e(TAG, "Error fetching cookies: cookies array is null");
            return "";
        }
        final StringBuilder sb = new StringBuilder();
        // Keeps only the text before the first semicolon of each cookie and appends "; " after it,
        // skipping null entries. For example, "a=1; Path=/" and "b=2; Secure" give "a=1; b=2; ",
        // with a trailing separator. An empty array gives "".
        for (final String cookie : cookies) {
            if (cookie != null) {
                sb.append(cookie.split(";")[0]);
                sb.append("; ");
            }
        }
        return sb.toString();
    }
}

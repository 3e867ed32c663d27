/*
 * Implements the MAP client on top of a MAPAccountManager and a TokenManagement, both built from
 * the given context. Sign-in and credential confirmation first copy the caller's options and add
 * values from the settings through addSettingOptions. Token and cookie calls pass the settings'
 * token type and domain. Settings are read at every call, so later setAttributes changes apply to
 * later requests without rebuilding the client.
 */
package com.amazon.artnative.map;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.amazon.artnative.map.internal.Preconditions;
import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.SigninOption;
import com.amazon.identity.auth.device.api.TokenManagement;

import java.util.Set;

public class DefaultARTNativeMAPClient implements ARTNativeMAPClient {


    private final MAPAccountManager accountManager;
    private final TokenManagement tokenManagement;
    private final ARTNativeMAPSettings artNativeMAPSettings;

    /**
     * Package-private, so it is reached through DefaultMAPClientProvider.
     */
    DefaultARTNativeMAPClient(ARTNativeMAPSettings artNativeMAPSettings, final Context context) {
        Preconditions.nonNull(artNativeMAPSettings);
        Preconditions.nonNull(context);

        this.artNativeMAPSettings = artNativeMAPSettings;
        this.accountManager = new MAPAccountManager(context);
        this.tokenManagement = new TokenManagement(context);
    }

    @Override
    public void promptWebViewSignIn(
            final Activity activity, final Bundle mapOptions, final Callback callback) {

        Bundle options = addSettingOptions(mapOptions);
        accountManager.registerAccountWithUI(
                activity, SigninOption.WebviewSignin, options, callback);
    }

    @Override
    public void confirmCredentials(
            final Activity activity,
            final String directedId,
            final Bundle mapOptions,
            final Callback callback) {

        Bundle options = addSettingOptions(mapOptions);
        // This is written after the settings are merged, so it replaces any account id the caller
        // put in the options.
        options.putString("com.amazon.dcp.sso.property.account.acctId", directedId);

        accountManager.authenticateAccountWithUI(
                activity, SigninOption.WebviewConfirmCredentials, options, callback);
    }

    @Override
    public void getToken(
            final String directedId, final Bundle options, final Callback callback) {
        tokenManagement.getToken(directedId, artNativeMAPSettings.getTokenType(), options, callback);
    }

    @Override
    public String getAccount() {
        return accountManager.getAccount();
    }

    @Override
    public Set<String> getAccounts() {
        return accountManager.getAccounts();
    }

    @Override
    public void logout(String directedId, Callback callback) {
        accountManager.deregisterAccount(directedId, callback);
    }

    @Override
    public void getCookies(String directedId, Bundle options, Callback callback) {
        tokenManagement.getCookies(directedId, artNativeMAPSettings.getDomain(), options, callback);
    }

    /**
     * Works on a copy, so the caller's bundle is left unchanged. Settings that are null or empty
     * are skipped, and settings that are present overwrite caller keys of the same name.
     */
    private Bundle addSettingOptions(final Bundle mapOptions) {

        Bundle options = new Bundle(mapOptions);

        if (!TextUtils.isEmpty(artNativeMAPSettings.getSignInEndpoint())) {
            options.putString("key_sign_in_full_endpoint", artNativeMAPSettings.getSignInEndpoint());
        }

        // The domain has a non-empty default, so this key is added unless the domain has been set
        // to an empty string.
        if (!TextUtils.isEmpty(artNativeMAPSettings.getDomain())) {
            options.putString("com.amazon.identity.ap.domain", artNativeMAPSettings.getDomain());
        }

        Bundle mapPortalOptions = new Bundle();

        if (!TextUtils.isEmpty(artNativeMAPSettings.getOpenIdASSOCHandle())) {
            mapPortalOptions.putString("openid.assoc_handle", artNativeMAPSettings.getOpenIdASSOCHandle());
        }
        if (!TextUtils.isEmpty(artNativeMAPSettings.getPageId())) {
            mapPortalOptions.putString("pageId", artNativeMAPSettings.getPageId());
        }
        if (!TextUtils.isEmpty(artNativeMAPSettings.getAuthPortalLanguageCode())) {
            mapPortalOptions.putString("language", artNativeMAPSettings.getAuthPortalLanguageCode());
        }
        // The nested bundle is attached only when at least one portal value exists. For example,
        // with only pageId set it holds one entry. When it is attached, it replaces any bundle the
        // caller put under that key.
        if (mapPortalOptions.size() > 0) {
            options.putBundle("com.amazon.identity.ap.request.parameters", mapPortalOptions);
        }

        return options;
    }
}

package com.amazon.artnative.map;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.amazon.artnative.map.internal.Preconditions;
import com.amazon.identity.auth.device.api.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Exposes {@link com.amazon.identity.auth.device.api.MAPAccountManager} API via a React Native
 * module.
 */
public final class ARTNativeMAPModule extends ReactContextBaseJavaModule {

    /**
     * Log tag shared by every success and error message in this module.
     */
    private static final String TAG = ARTNativeMAPModule.class.getName();

    private final ARTNativeMAPClient client;
    private final ARTNativeArguments arguments;
    private final ARTNativeMAPSettings settings;

    /**
     * Creates new instance.
     *
     * @param context react application context
     * @param client MAP client
     * @param settings MAP settings
     * @param arguments converter util
     */
    public ARTNativeMAPModule(
            final ReactApplicationContext context,
            final ARTNativeMAPClient client,
            final ARTNativeMAPSettings settings,
            final ARTNativeArguments arguments) {
        super(context);

        // Constructor arguments are checked after super(), which has to be the first statement.
        Preconditions.nonNull(context);
        Preconditions.nonNull(client);
        Preconditions.nonNull(arguments);
        Preconditions.nonNull(settings);

        this.client = client;
        this.arguments = arguments;
        this.settings = settings;
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under this name.
        return "ARTNativeMAP";
    }

    @Override
    public Map<String, Object> getConstants() {
        // Exported once to JavaScript. platformKeys maps friendly names to the raw option keys
        // that callers can put into the options maps passed to sign-in or getToken.
        final Map<String, Object> constants = new HashMap<String, Object>();

        final Map<String, String> platformKeys = new HashMap<String, String>();
        platformKeys.put("disableUserNameAutoSuggestion",
                "disable_user_name_pre_population");
        platformKeys.put("allowMultipleAccounts",
                "com.amazon.dcp.sso.AddAccount.options.AddAsSecondary");
        platformKeys.put("forceRefresh",
                "com.amazon.identity.auth.device.api.TokenKeys.Options.ForceRefreshOAuthToken");
        constants.put("platformKeys", platformKeys);

        return constants;
    }

    /**
     * Set MAP custom settings.
     *
     * @param settings attributes to apply to the MAP settings
     * @param promise resolves to {@code null} if success, otherwise rejects promise
     */
    @ReactMethod
    public void setMAPSettings(final ReadableMap settings, final Promise promise) {
        // The settings object is the same instance the client reads. New values therefore apply to
        // the next client call, not to calls already running. Keys that are absent keep their
        // earlier values.
        this.settings.setAttributes(settings.toHashMap());
        promise.resolve(null);
    }

    /**
     * Prompt user to sign in to Amazon using webview sign in page, so there is at least one
     * {@link com.amazon.identity.auth.device.api.MAPAccount} in MAP on the device. The first
     * account registered will be set as primary.
     *
     * @param options extra top level parameters during registration
     * @param promise resolves to the directed id of the registered account,
     * otherwise rejects promise with {@link IllegalStateException}
     */
    @ReactMethod
    public void promptWebViewSignIn(final ReadableMap options, final Promise promise) {
        // With no Activity attached to the React context, no sign-in UI can be shown, so the
        // promise is rejected right away.
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject(null, "No current activity!");
        } else {
            client.promptWebViewSignIn(activity, arguments.toBundle(options), new Callback() {
                @Override
                public void onSuccess(final Bundle result) {
                    // Bundle.getString returns null when the key is absent, so the promise can
                    // resolve to null.
                    final String directedId = result.getString(
                            "com.amazon.dcp.sso.property.account.acctId");
                    Log.d(TAG, "Successfully registered : " + directedId);
                    promise.resolve(directedId);
                }

                @Override
                public void onError(final Bundle errorBundle) {
                    // Bundle.getInt returns 0 for a missing code, so the message can read
                    // "promptWebViewSignIn failed (0): null".
                    final String errorMsg = "promptWebViewSignIn failed (" + errorBundle.getInt(
                            "com.amazon.dcp.sso.ErrorCode") + "): " + errorBundle.getString(
                            "com.amazon.dcp.sso.ErrorMessage");
                    Log.e(TAG, errorMsg);
                    promise.reject(new IllegalStateException(errorMsg));
                }
            });
        }
    }

    /**
     * Prompt user for account password, using webview sign in page, with a specific ID.
     *
     * @param directedId the directed id of the user who needs to confirm the password
     * @param promise resolves to the directed id of the confirmed account,
     * otherwise rejects promise with {@link IllegalStateException}
     */
    @ReactMethod
    public void confirmCredentials(final String directedId, final Promise promise) {
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject(null, "No current activity!");
        } else {
            // A null id from JavaScript falls back to the primary account.
            final String accountToConfirm = directedId == null ? client.getAccount() : directedId;
            // JavaScript cannot pass options here, so the client starts from an empty bundle and
            // adds its own settings.
            final Bundle bundle = new Bundle();
            client.confirmCredentials(activity, accountToConfirm, bundle, new Callback() {
                @Override
                public void onSuccess(final Bundle bundle) {
                    final String directedId = bundle.getString(
                            "com.amazon.dcp.sso.property.account.acctId");
                    Log.d(TAG, "Successfully confirmed credential for : " + directedId);
                    promise.resolve(directedId);
                }

                @Override
                public void onError(final Bundle errorBundle) {
                    final String errorMsg = "confirmCredentials failed (" + errorBundle.getInt(
                            "com.amazon.dcp.sso.ErrorCode") + "): " + errorBundle.getString(
                            "com.amazon.dcp.sso.ErrorMessage");
                    Log.e(TAG, errorMsg);
                    promise.reject(new IllegalStateException(errorMsg));
                }
            });
        }
    }

    /**
     * Fetch cookies.
     *
     * @param directedId the directed id of the user who needs to fetch the cookies
     * @param options parameters to be passed into getCookies method
     * @param promise resolves to array of cookies, otherwise rejects promise with {@link
     * IllegalStateException}
     */
    @ReactMethod
    public void getCookies(
            final String directedId, final ReadableMap options, final Promise promise) {
        // The converted options are copied before they are handed to the client.
        Bundle bundle = new Bundle(arguments.toBundle(options));
        client.getCookies(directedId, bundle, new Callback() {
            @Override
            public void onSuccess(final Bundle bundle) {
                Log.i(TAG, String.format("Fetching cookies for DirectedId %s was a success!",
                        directedId));

                String[] cookiesStrArray = bundle.getStringArray(
                        "com.amazon.identity.auth.device.api.cookiekeys.all");
                // With no cookie array in the result, the promise resolves to an empty array
                // rather than failing.
                if (cookiesStrArray == null) {
                    cookiesStrArray = new String[0];
                }

                final WritableArray cookies = arguments.createWritableArray();
                for (String cookie : cookiesStrArray) {
                    // HttpCookie.parse returns a list, and only the first entry is mapped for each
                    // string.
                    List<HttpCookie> cookieObjects = HttpCookie.parse(cookie);
                    HttpCookie cookieObject = cookieObjects.get(0);

                    final WritableMap cookieMap = arguments.createWritableMap();
                    cookieMap.putString("Domain", cookieObject.getDomain());
                    // Every field is sent to JavaScript as a string, and booleans become "TRUE" or
                    // "FALSE".
                    if (cookieObject.getSecure()) {
                        cookieMap.putString("Secure", "TRUE");
                    } else {
                        cookieMap.putString("Secure", "FALSE");
                    }
                    cookieMap.putString("Path", cookieObject.getPath());
                    cookieMap.putString("Name", cookieObject.getName());
                    cookieMap.putString("Value", cookieObject.getValue());
                    cookieMap.putString("Version", String.valueOf(cookieObject.getVersion()));
                    cookieMap.putString("Comment", cookieObject.getComment());
                    cookieMap.putString("CommentURL", cookieObject.getCommentURL());
                    if (cookieObject.getDiscard()) {
                        cookieMap.putString("Discard", "TRUE");
                    } else {
                        cookieMap.putString("Discard", "FALSE");
                    }
                    // HttpCookie uses -1 when neither Max-Age nor Expires is given, so
                    // "MaximumAge" is then "-1".
                    cookieMap.putString("MaximumAge", String.valueOf(cookieObject.getMaxAge()));
                    cookieMap.putString("Port", cookieObject.getPortlist());
                    // Cookie attribute names are case-insensitive
                    if (cookie.toLowerCase(Locale.ROOT).contains("httponly")) {
                        cookieMap.putString("HttpOnly", "TRUE");
                    } else {
                        cookieMap.putString("HttpOnly", "FALSE");
                    }
                    cookies.pushMap(cookieMap);
                }
                promise.resolve(cookies);
            }

            @Override
            public void onError(final Bundle errorBundle) {
                // The same error format as the other callbacks, with 0 standing in for a missing
                // code.
                final String errorMsg = "getCookies failed (" + errorBundle.getInt(
                        "com.amazon.dcp.sso.ErrorCode") + "): " + errorBundle.getString(
                        "com.amazon.dcp.sso.ErrorMessage");
                Log.e(TAG, errorMsg);
                promise.reject(new IllegalStateException(errorMsg));
            }
        });
    }

    /**
     * Fetch token.
     *
     * @param directedId the directed id of the user that needs to fetch the token
     * @param options parameters to be passed into getToken method
     * @param promise resolves to a string, otherwise rejects promise with
     * {@link IllegalStateException}
     */
    @ReactMethod
    public void getToken(
            final String directedId, final ReadableMap options, final Promise promise) {
        final Bundle bundle = arguments.toBundle(options);
        client.getToken(directedId, bundle, new Callback() {
            @Override
            public void onSuccess(final Bundle bundle) {
                Log.d(TAG, "Successfully fetched token for : " + directedId);
                // Resolves to null when the result has no "value_key" entry.
                String value = bundle.getString("value_key");
                promise.resolve(value);
            }

            @Override
            public void onError(final Bundle errorBundle) {
                final String errorMsg = "getToken failed (" + errorBundle.getInt(
                        "com.amazon.dcp.sso.ErrorCode") + "): " + errorBundle.getString(
                        "com.amazon.dcp.sso.ErrorMessage");
                Log.e(TAG, errorMsg);
                promise.reject(new IllegalStateException(errorMsg));
            }
        });
    }

    /**
     * Get the primary account.
     *
     * @param promise resolves to {@link String}
     */
    @ReactMethod
    public void getPrimaryAccount(Promise promise) {
        String accountId = client.getAccount();
        promise.resolve(accountId);
    }

    /**
     * Get all the accounts that are registered on the device.
     *
     * @param promise resolves to array of strings
     */
    @ReactMethod
    public void getAccounts(Promise promise) {
        final Set<String> accountIds = client.getAccounts();
        final WritableArray writableArray = arguments.createWritableArray();

        // The array follows the set's iteration order, which the returned Set decides.
        for (final String accountId : accountIds) {
            writableArray.pushString(accountId);
        }

        promise.resolve(writableArray);
    }

    /**
     * Logout the device by deregistering it.
     *
     * @param directedId the directed id of the user that needs to be deregistered
     * @param promise resolves to the deregistered directed id, otherwise rejects promise with
     * {@link IllegalStateException}
     */
    @ReactMethod
    public void logout(final String directedId, final Promise promise) {
        // On success the promise resolves to the id that was passed in, not to a value read from
        // the result bundle.
        client.logout(directedId, new Callback() {
            @Override
            public void onSuccess(Bundle result) {
                Log.d(TAG, "Successfully logged out : " + directedId);
                promise.resolve(directedId);
            }

            @Override
            public void onError(final Bundle errorBundle) {
                final String errorMsg = "logout failed (" + errorBundle.getInt(
                        "com.amazon.dcp.sso.ErrorCode") + "): " + errorBundle.getString(
                        "com.amazon.dcp.sso.ErrorMessage");
                Log.e(TAG, errorMsg);
                promise.reject(new IllegalStateException(errorMsg));
            }
        });
    }
}

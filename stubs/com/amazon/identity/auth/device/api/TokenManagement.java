// Stand-in for the MAP sign-in library's TokenManagement (a sign-in service: accounts are kept on the device).
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

/** Tokens and cookies made for a registered account from its secret. */
public class TokenManagement {
    private static final String TAG = "TokenManagement";
    private final AccountStore store;

    public TokenManagement(Context context) {
        this.store = new AccountStore(context);
    }

    /** The token is under value_key. */
    public MAPFuture<Bundle> getToken(String directedId, String tokenType, Bundle options, Callback callback) {
        Log.i(TAG, "Token " + tokenType + " for " + directedId + " with options " + options);
        JSONObject account = store.account(directedId);
        if (account == null) {
            return MAPFuture.answer(callback, null, MAPAccountManager.notRegistered(directedId));
        }
        Bundle result = new Bundle();
        result.putString("value_key", token(account, tokenType));
        return MAPFuture.answer(callback, result, null);
    }

    /**
     * The account's cookies for the domain, in the Set-Cookie form, under
     * com.amazon.identity.auth.device.api.cookiekeys.all.
     */
    public MAPFuture<Bundle> getCookies(String directedId, String domain, Bundle options, Callback callback) {
        Log.i(TAG, "Cookies for " + directedId + " on " + domain + " with options " + options);
        JSONObject account = store.account(directedId);
        if (account == null) {
            return MAPFuture.answer(callback, null, MAPAccountManager.notRegistered(directedId));
        }
        String attributes = "; Domain=" + domain + "; Path=/; Max-Age=31536000; Secure";
        Bundle result = new Bundle();
        result.putStringArray("com.amazon.identity.auth.device.api.cookiekeys.all", new String[] {
                "session-id=" + account.optString(AccountStore.SECRET) + attributes + "; HttpOnly",
                "session-token=" + token(account, domain) + attributes,
        });
        return MAPFuture.answer(callback, result, null);
    }

    private static String token(JSONObject account, String scope) {
        return "Atna|" + Integer.toHexString((account.optString(AccountStore.SECRET) + scope).hashCode());
    }
}

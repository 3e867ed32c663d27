// Part of the stand-in for the MAP sign-in library (a sign-in service: accounts are kept on the device).
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The accounts on this device, in the app's shared preferences: each directed id with its secret
 * and its attributes (first name and user name, taken from the sign-in options), and the primary
 * account, the first one registered.
 */
final class AccountStore {
    static final String FIRST_NAME = "firstName";
    static final String USER_NAME = "userName";
    static final String SECRET = "secret";
    private static final String ACCOUNTS = "accounts";
    private static final String PRIMARY = "primary";

    private final SharedPreferences preferences;

    AccountStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("map_accounts", Context.MODE_PRIVATE);
    }

    private JSONObject accounts() {
        try {
            return new JSONObject(preferences.getString(ACCOUNTS, "{}"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized String primary() {
        return preferences.getString(PRIMARY, null);
    }

    synchronized Set<String> ids() {
        Set<String> ids = new LinkedHashSet<>();
        for (java.util.Iterator<String> keys = accounts().keys(); keys.hasNext(); ) {
            ids.add(keys.next());
        }
        return ids;
    }

    /** The account's secret and attributes, or null for an account not on the device. */
    synchronized JSONObject account(String directedId) {
        return directedId == null ? null : accounts().optJSONObject(directedId);
    }

    synchronized String add(Bundle options) {
        String directedId = "amzn1.account." + UUID.randomUUID().toString().replace("-", "").toUpperCase();
        try {
            JSONObject account = new JSONObject()
                    .put(SECRET, UUID.randomUUID().toString())
                    .put(FIRST_NAME, options.getString(FIRST_NAME, ""))
                    .put(USER_NAME, options.getString(USER_NAME, ""));
            JSONObject accounts = accounts().put(directedId, account);
            SharedPreferences.Editor editor = preferences.edit().putString(ACCOUNTS, accounts.toString());
            if (primary() == null) {
                editor.putString(PRIMARY, directedId);
            }
            editor.commit();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return directedId;
    }

    /** A removed primary account passes the primary role to the next account, if any. */
    synchronized boolean remove(String directedId) {
        JSONObject accounts = accounts();
        if (directedId == null || accounts.remove(directedId) == null) {
            return false;
        }
        SharedPreferences.Editor editor = preferences.edit().putString(ACCOUNTS, accounts.toString());
        if (directedId.equals(primary())) {
            java.util.Iterator<String> rest = accounts.keys();
            editor.putString(PRIMARY, rest.hasNext() ? rest.next() : null);
        }
        editor.commit();
        return true;
    }
}

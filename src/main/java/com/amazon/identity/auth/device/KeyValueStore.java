package com.amazon.identity.auth.device;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named store on the device, in the app's shared preferences of that name: plain entries, and
 * entries per account, kept under "directedId/key".
 */
public class KeyValueStore {
    private final SharedPreferences mPreferences;

    public KeyValueStore(final Context context, final String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Null when missing.
     */
    public String getString(final String key) {
        return mPreferences.getString(key, null);
    }

    /**
     * 0 when missing.
     */
    public long getLong(final String key) {
        return mPreferences.getLong(key, 0L);
    }

    /**
     * Removes every entry, plain and per account.
     */
    public void clear() {
        mPreferences.edit().clear().commit();
    }

    /**
     * The account's entry, or null when missing.
     */
    public String get(final String directedId, final String key) {
        return mPreferences.getString(directedId + "/" + key, null);
    }

    public void put(final String directedId, final String key, final String value) {
        mPreferences.edit().putString(directedId + "/" + key, value).commit();
    }
}

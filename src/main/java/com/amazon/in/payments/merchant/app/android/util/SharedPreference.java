package com.amazon.in.payments.merchant.app.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default shared preferences: the push notification channel id the backend gave, and
 * the merchant flag that the JavaScript side writes (as the string "true" or "false").
 */
public class SharedPreference {
    private static final String NOTIFICATION_CHANNEL_ID = "notificationChannelId";
    private static final String IS_MERCHANT = "isMerchant";

    private final SharedPreferences preferences;

    public SharedPreference(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Null until the backend has given one.
     */
    public String getNotificationChannelId() {
        return preferences.getString(NOTIFICATION_CHANNEL_ID, null);
    }

    public void setNotificationChannelId(String notificationChannelId) {
        preferences.edit().putString(NOTIFICATION_CHANNEL_ID, notificationChannelId).apply();
    }

    public boolean getIsMerchantFlag() {
        return Boolean.parseBoolean(preferences.getString(IS_MERCHANT, "false"));
    }
}

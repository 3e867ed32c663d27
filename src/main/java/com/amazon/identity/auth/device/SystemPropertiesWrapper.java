package com.amazon.identity.auth.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reads platform settings: system properties, and the app's own settings (its shared preferences
 * named platform_settings). Listeners are told when the app's settings change.
 */
public class SystemPropertiesWrapper {
    private static final List<Runnable> sListeners = new CopyOnWriteArrayList<>();
    private static final SharedPreferences.OnSharedPreferenceChangeListener sChangeListener = (preferences, key) -> {
        for (final Runnable listener : sListeners) {
            listener.run();
        }
    };

    /**
     * The system property, or null.
     */
    public String get(final String key) {
        return System.getProperty(key);
    }

    /**
     * The app's own setting, or null.
     */
    public String getAppSetting(final String key, final Context context) {
        return settings(context).getString(key, null);
    }

    public void addListener(final Runnable listener, final Context context) {
        sListeners.add(listener);
        settings(context).registerOnSharedPreferenceChangeListener(sChangeListener);
    }

    private static SharedPreferences settings(final Context context) {
        return context.getSharedPreferences("platform_settings", Context.MODE_PRIVATE);
    }
}

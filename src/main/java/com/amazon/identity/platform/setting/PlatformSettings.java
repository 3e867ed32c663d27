/*
 * Reads named platform settings through a SystemPropertiesWrapper and offers one shared instance
 * plus change listeners. getSetting picks a per-app or system-wide lookup depending on whether
 * MAPRuntime reports running inside an app.
 */
package com.amazon.identity.platform.setting;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.identity.auth.device.MAPRuntime;
import com.amazon.identity.auth.device.SystemPropertiesWrapper;

/**
 * Reads settings through a SystemPropertiesWrapper; getSetting maps empty values to null.
 */
public class PlatformSettings {
    private static final String TAG = PlatformSettings.class.getSimpleName();

    private static PlatformSettings sInstance = null;

    private Context mContext;
    private SystemPropertiesWrapper mSystemPropertiesWrapper;

    public PlatformSettings(final Context context) {
        this.mSystemPropertiesWrapper = new SystemPropertiesWrapper();
        this.mContext = context;
    }

    /**
     * Lazily creates the one shared instance under the class lock, so concurrent first calls build
     * only one. The context passed on any later call is ignored.
     */
    public synchronized static PlatformSettings getInstance(final Context context) {
        if (sInstance != null) 
        	return sInstance;
        else {
	        sInstance = new PlatformSettings(context);
	        return sInstance;
        }
    }

    public String getSetting(final String propertyKey) {
       String result = MAPRuntime.isRunningInsideApp() ? this.mSystemPropertiesWrapper.getAppSetting(propertyKey, this.mContext.getApplicationContext()) : this.mSystemPropertiesWrapper.get(propertyKey);
       // Both empty and null results come back as null, so callers need to test only for null.
       return TextUtils.isEmpty(result) ? null : result;
    }

    public Boolean getBooleanSetting(final String propertyKey, final boolean defaultValue) {
        // Reads through get whatever the runtime, so the in-app lookup used by getSetting does not
        // apply here. An empty value yields defaultValue, and any text other than "true" (case
        // ignored) yields false.
        String result = this.mSystemPropertiesWrapper.get(propertyKey);
        return (TextUtils.isEmpty(result) ? Boolean.valueOf(defaultValue) : Boolean.valueOf(Boolean.parseBoolean(result)));
    }

    public void addListener(final Runnable runnable) {
        this.mSystemPropertiesWrapper.addListener(runnable, this.mContext.getApplicationContext());
    }
}

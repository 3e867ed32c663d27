package com.amazon.identity.platform.setting;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.identity.auth.device.eg;
import com.amazon.identity.auth.device.mx;

/**
 * Reads settings through the eg wrapper; empty values from eS come back as null.
 */
public class PlatformSettings {
    private static final String TAG = PlatformSettings.class.getSimpleName();

    private static PlatformSettings vF = null;

    private Context mContext;
    private eg mSystemPropertiesWrapper;

    public PlatformSettings(final Context context) {
        this.mSystemPropertiesWrapper = new eg();
        this.mContext = context;
    }

    /**
     * The context from the first call is kept for good; later calls return that instance and
     * ignore their argument. Synchronized so concurrent first calls create only one instance.
     */
    public synchronized static PlatformSettings aX(final Context context) {
        if (vF != null) 
        	return vF;
        else {
	        vF = new PlatformSettings(context);
	        return vF;
        }
    }

    public String eS(final String propertyKey) {
       String result = mx.iV() ? this.mSystemPropertiesWrapper.b(propertyKey, this.mContext.getApplicationContext()) : this.mSystemPropertiesWrapper.get(propertyKey);
       // Empty and null both map to null, so callers need only a null check.
       return TextUtils.isEmpty(result) ? null : result;
    }

    public Boolean f(final String propertyKey, final boolean defaultValue) {
        String result = this.mSystemPropertiesWrapper.get(propertyKey);
        // A missing or empty value gives defaultValue; any other text other than "true" (any case)
        // gives false.
        return (TextUtils.isEmpty(result) ? Boolean.valueOf(defaultValue) : Boolean.valueOf(Boolean.parseBoolean(result)));
    }

    public void addListener(final Runnable runnable) {
        this.mSystemPropertiesWrapper.a(runnable, this.mContext.getApplicationContext());
    }
}

// Stand-in for the MAP sign-in library's DeviceDataStore (a sign-in service: accounts are kept on the device).
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/** Values of this device: its serial number is the device's Android id. */
public final class DeviceDataStore {
    private final Context context;

    private DeviceDataStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DeviceDataStore getInstance(Context context) {
        return new DeviceDataStore(context);
    }

    public String getValue(String key) throws DeviceDataStoreException {
        if (!"Device Serial Number".equals(key)) {
            throw new DeviceDataStoreException("Unknown device value " + key);
        }
        String serial = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(serial)) {
            throw new DeviceDataStoreException("The device has no serial number");
        }
        return serial;
    }
}

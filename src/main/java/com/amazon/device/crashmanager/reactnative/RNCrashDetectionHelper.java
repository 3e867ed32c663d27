/*
 * Checks the application data provider, then registers a collector that tags JavaScript crashes
 * with its bundle version with the shared crash detection helper.
 */
package com.amazon.device.crashmanager.reactnative;

import android.text.TextUtils;

import com.amazon.device.crashmanager.CrashDetectionHelper;

public final class RNCrashDetectionHelper {

    private static RNCrashDetectionHelper instance = null;

    private ReactNativeCrashDetailCollector crashDetailCollector = null;

    private RNCrashDetectionHelper(final ApplicationDataProvider dataProvider) {
        crashDetailCollector = new ReactNativeCrashDetailCollector(dataProvider);
    }

    public static RNCrashDetectionHelper setUpRNCrashDetection(final ApplicationDataProvider dataProvider) throws Exception {

        // A null or empty bundle version is rejected before any state changes, so no collector is
        // registered.
        if (TextUtils.isEmpty(dataProvider.getBundleVersion())) {
            throw new Exception();
        }

        // Each successful call replaces the stored instance and appends another collector.
        instance = new RNCrashDetectionHelper(dataProvider);
        CrashDetectionHelper.getInstance().appendCrashDetailsCollector(instance.crashDetailCollector);
        return instance;
    }

}

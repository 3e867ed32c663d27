/*
 * Gives the crash manager's ApplicationDataProvider a bundle version string that is fixed in code
 * and returned unchanged on every call.
 */
package com.amazon.in.payments.merchant.app.android.crash;

import com.amazon.device.crashmanager.reactnative.ApplicationDataProvider;

public class RNCrashDataProvider implements ApplicationDataProvider {
    private static final String BUNDLE_VERSION = "1.0.749.0";

    @Override
    public String getBundleVersion() {
        return BUNDLE_VERSION;
    }

}

/*
 * Adds details for JavaScript exceptions: the bundle version from the application data provider
 * and a crash language of react_component_crash. Every other throwable yields an empty map.
 */
package com.amazon.device.crashmanager.reactnative;

import com.amazon.device.crashmanager.CrashDetailsCollectable;
import com.facebook.react.common.JavascriptException;

import java.util.HashMap;
import java.util.Map;

public final class ReactNativeCrashDetailCollector implements CrashDetailsCollectable {

    private ApplicationDataProvider applicationDataProvider;

    ReactNativeCrashDetailCollector(final ApplicationDataProvider dataProvider) {
        this.applicationDataProvider = dataProvider;
    }

    @Override
    public Map<String, String> collect(final Throwable crashThrowable) {

        final Map<String, String> details = new HashMap<>();

        if (crashThrowable instanceof JavascriptException) {
            // The provider is read at collection time, so the bundle version it reports at that
            // moment is used.
            details.put("bundleVersion", applicationDataProvider.getBundleVersion());
            details.put("crashLang", "react_component_crash");
        }

        return details;

    }

}

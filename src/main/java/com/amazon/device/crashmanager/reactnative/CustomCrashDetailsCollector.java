/*
 * Accumulates custom string metadata and hands a copy of it to every crash report; a later entry
 * overwrites an earlier one with the same key.
 */
package com.amazon.device.crashmanager.reactnative;

import com.amazon.device.crashmanager.CrashDetailsCollectable;

import java.util.HashMap;
import java.util.Map;

public class CustomCrashDetailsCollector implements CrashDetailsCollectable {

    private final Map<String, String> customMetadataData = new HashMap<>();

    CustomCrashDetailsCollector() {
    }

    synchronized void appendCustomMetadata(final Map<String, String> customMetadata) {
        customMetadataData.putAll(customMetadata);
    }

    @Override
    public synchronized Map<String, String> collect(final Throwable crashThrowable) {
        // A copy is returned under the lock, so later appends never change a map already handed
        // out.
        return new HashMap<>(customMetadataData);
    }
}

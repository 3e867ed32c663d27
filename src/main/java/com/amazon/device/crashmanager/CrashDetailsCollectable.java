package com.amazon.device.crashmanager;

import java.util.Map;

/**
 * Adds details to every crash report; each entry becomes a "key: value" line of the report.
 */
public interface CrashDetailsCollectable {
    Map<String, String> collect(Throwable crashThrowable);
}

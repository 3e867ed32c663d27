package com.amazon.device.crashmanager;

/**
 * The crash service domain that reports are meant for.
 */
public enum Domain {
    PROD
}

package com.amazon.device.crashmanager.reactnative;

/**
 * Gives the JavaScript bundle version that React Native crash reports carry.
 */
public interface ApplicationDataProvider {
    String getBundleVersion();
}

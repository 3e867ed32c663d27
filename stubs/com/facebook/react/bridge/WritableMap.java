// Stand-in for React Native's WritableMap (the JS runtime and native bridge can't run on the JVM).
package com.facebook.react.bridge;

/** A JavaScript object built by native code. */
public interface WritableMap extends ReadableMap {
    void putString(String key, String value);
}

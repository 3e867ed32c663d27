// Stand-in for React Native's WritableArray (the JS runtime and native bridge can't run on the JVM).
package com.facebook.react.bridge;

/** A JavaScript array built by native code. */
public interface WritableArray extends ReadableArray {
    void pushString(String value);

    void pushMap(WritableMap map);
}

// Stand-in for React Native's ReadableMap (the JS runtime and native bridge can't run on the JVM).
package com.facebook.react.bridge;

import java.util.HashMap;

/** A JavaScript object handed to native code. */
public interface ReadableMap {
    /** Nested objects become HashMaps and arrays ArrayLists; JavaScript numbers are Doubles. */
    HashMap<String, Object> toHashMap();

    ReadableMapKeySetIterator keySetIterator();

    String getString(String name);
}

// Stand-in for React Native's ReadableArray (the JS runtime and native bridge can't run on the JVM).
package com.facebook.react.bridge;

import java.util.ArrayList;

/** A JavaScript array handed to native code. */
public interface ReadableArray {
    /** Nested objects become HashMaps and arrays ArrayLists; JavaScript numbers are Doubles. */
    ArrayList<Object> toArrayList();
}

// Stand-in for React Native's ReadableMapKeySetIterator (the JS runtime and native bridge can't run on the JVM).
package com.facebook.react.bridge;

/** Iterates the keys of a ReadableMap. */
public interface ReadableMapKeySetIterator {
    boolean hasNextKey();

    String nextKey();
}

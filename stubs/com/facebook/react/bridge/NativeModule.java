// Stand-in for React Native's NativeModule (the JS runtime and native bridge can't run on the JVM).
package com.facebook.react.bridge;

/** A native module that JavaScript reaches by its name. */
public interface NativeModule {
    String getName();
}

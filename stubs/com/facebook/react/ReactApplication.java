// Stand-in for React Native's ReactApplication (the JS runtime and native bridge can't run on the JVM).
package com.facebook.react;

/** The Application that hands the React Native host its packages. */
public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}

// Stand-in for React Native's ViewManager (the JS runtime and native bridge can't run on the JVM).
package com.facebook.react.uimanager;

/** A native view exposed to JavaScript; the app's packages expose none. */
public abstract class ViewManager {
}

// Stand-in for React Native's ReactContextBaseJavaModule (the JS runtime and native bridge can't run on the JVM).
package com.facebook.react.bridge;

import android.app.Activity;

import java.util.Map;

/** Base of the app's native modules: gives each its React context and the current activity. */
public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext reactContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    /** Constants exported to JavaScript once; none unless the module overrides this. */
    public Map<String, Object> getConstants() {
        return null;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return reactContext;
    }

    protected final Activity getCurrentActivity() {
        return reactContext.getCurrentActivity();
    }
}

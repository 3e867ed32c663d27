// Stand-in for React Native's DeviceEventManagerModule (the JS runtime and native bridge can't run on the JVM).
package com.facebook.react.modules.core;

/** Holds the JavaScript module through which native code emits device events. */
public final class DeviceEventManagerModule {
    private DeviceEventManagerModule() {
    }

    /** Emits an event to JavaScript's device event listeners. */
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}

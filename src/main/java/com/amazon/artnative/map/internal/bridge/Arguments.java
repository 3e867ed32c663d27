package com.amazon.artnative.map.internal.bridge;

import android.os.Bundle;

import com.amazon.artnative.map.ARTNativeArguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

/**
 * Adapter that hands each ARTNativeArguments call to React Native's static bridge Arguments
 * helper.
 */
public final class Arguments implements ARTNativeArguments {
    /**
     * Returns a RN WritableMap per {@link ARTNativeArguments#createWritableMap()}
     * @return a RN WritableMap
     */
    @Override
    public WritableMap createWritableMap() {
        // Fully qualified because this class has the same simple name, Arguments.
        return com.facebook.react.bridge.Arguments.createMap();
    }

    /**
     * Returns a RN WritableArray per {@link ARTNativeArguments#createWritableArray()}
     * @return a RN WritableArray
     */
    @Override
    public WritableArray createWritableArray() {
        return com.facebook.react.bridge.Arguments.createArray();

    }

    /**
     * Returns a Bundle from a ReadableMap
     * @param readableMap the RN ReadableMap per specification in {@link ReadableMap}
     * @return the bundle
     */
    @Override
    public Bundle toBundle(ReadableMap readableMap) {
        return com.facebook.react.bridge.Arguments.toBundle(readableMap);
    }
}

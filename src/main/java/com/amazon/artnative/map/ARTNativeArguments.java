package com.amazon.artnative.map;

import android.os.Bundle;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

/**
 * Programmatically creates values that can be used in JavaScript.
 */
public interface ARTNativeArguments {

    /**
     * Creates a new, empty {@link WritableMap}.
     *
     * @return instance of {@link WritableMap}
     */
    WritableMap createWritableMap();

    /**
     * Creates a new, empty {@link WritableArray}.
     *
     * @return instance of {@link WritableArray}
     */
    WritableArray createWritableArray();

    /**
     * Converts provided {@link ReadableMap} to {@link Bundle}.
     *
     * @param map a {@link ReadableMap} to be converted to {@link Bundle}
     * @return {@link Bundle} converted from {@link ReadableMap}
     */
    Bundle toBundle(ReadableMap map);
}

/*
 * Implements ARTNativeArguments by creating a new React Native WritableMap.
 */
package com.amazon.artnative.weblab.internal.bridge;

import com.amazon.artnative.weblab.ARTNativeArguments;
import com.facebook.react.bridge.WritableMap;

public final class Arguments implements ARTNativeArguments {
    @Override
    public WritableMap createWritableMap() {
        // Fully qualified because this class shares the simple name Arguments.
        return com.facebook.react.bridge.Arguments.createMap();
    }
}

// Stand-in for React Native's Arguments (the JS runtime and native bridge can't run on the JVM).
package com.facebook.react.bridge;

import android.os.Bundle;

import java.io.Serializable;
import java.util.Map;

/** Creates the maps and arrays handed to JavaScript, and turns JavaScript objects into Bundles. */
public final class Arguments {
    private Arguments() {
    }

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    /** Null gives null; nested objects become Bundles and arrays Serializable lists. */
    public static Bundle toBundle(ReadableMap readableMap) {
        return readableMap == null ? null : toBundle(readableMap.toHashMap());
    }

    private static Bundle toBundle(Map<String, Object> map) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Map) {
                @SuppressWarnings("unchecked")
                Map<String, Object> nested = (Map<String, Object>) value;
                bundle.putBundle(entry.getKey(), toBundle(nested));
            } else if (value instanceof Boolean) {
                bundle.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Double) {
                bundle.putDouble(entry.getKey(), (Double) value);
            } else if (value == null || value instanceof String) {
                bundle.putString(entry.getKey(), (String) value);
            } else {
                bundle.putSerializable(entry.getKey(), (Serializable) value);
            }
        }
        return bundle;
    }
}

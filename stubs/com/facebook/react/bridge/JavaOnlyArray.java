// Stand-in for React Native's JavaOnlyArray (the JS runtime and native bridge can't run on the JVM).
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** A JavaScript array kept as a plain Java list. */
public final class JavaOnlyArray implements WritableArray {
    private final List<Object> values = new ArrayList<>();

    static JavaOnlyArray fromJson(JSONArray json) {
        JavaOnlyArray array = new JavaOnlyArray();
        for (int i = 0; i < json.length(); i++) {
            array.values.add(fromJsonValue(json.opt(i)));
        }
        return array;
    }

    static Object fromJsonValue(Object value) {
        if (value instanceof JSONObject) {
            return JavaOnlyMap.fromJson((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return fromJson((JSONArray) value);
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return value == JSONObject.NULL ? null : value;
    }

    @Override
    public void pushString(String value) {
        values.add(value);
    }

    @Override
    public void pushMap(WritableMap map) {
        values.add(map);
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<>();
        for (Object value : values) {
            list.add(JavaOnlyMap.toJava(value));
        }
        return list;
    }

    /** The array as JavaScript would see it, in JSON. */
    @Override
    public String toString() {
        return new JSONArray(toArrayList()).toString();
    }
}

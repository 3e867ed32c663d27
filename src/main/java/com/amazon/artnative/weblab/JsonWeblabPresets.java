/*
 * Parses weblab presets from a JSON object of the form
 * {"registered":[{"name":...,"defaultTreatment":...}]} into a MutableWeblabPresets and exposes
 * them only through iteration. Equality, hash and string form all delegate to that wrapped set.
 * Because the constructor is private, fromJson is the only way to create an instance.
 */
package com.amazon.artnative.weblab;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonWeblabPresets implements ARTNativeWeblabPresets {
    private final ARTNativeWeblabPresets presets;

    private JsonWeblabPresets(ARTNativeWeblabPresets presets) {
        this.presets = presets;
    }

    @Override
    public Iterator<ARTNativeWeblabPreset> iterator() {
        return presets.iterator();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        JsonWeblabPresets that = (JsonWeblabPresets) o;
        return presets.equals(that.presets);
    }

    @Override
    public int hashCode() {
        return presets.hashCode();
    }

    @Override
    public String toString() {
        return "JsonWeblabPresets{" + presets + '}';
    }

    /**
     * A missing key or a wrong type throws JSONException, a repeated name makes add throw
     * IllegalArgumentException, and an empty array gives an empty preset set.
     */
    public static JsonWeblabPresets fromJson(JSONObject root) throws JSONException {
        final MutableWeblabPresets presets = new MutableWeblabPresets();
        final JSONArray registered = root.getJSONArray("registered");
        final int count = registered.length();
        for (int i = 0; i < count; i++) {
            final JSONObject entry = registered.getJSONObject(i);
            final ARTNativeWeblabPreset preset = new ARTNativeWeblabPreset(
                    entry.getString("name"),
                    entry.getString("defaultTreatment")
            );
            presets.add(preset);
        }
        return new JsonWeblabPresets(presets);
    }
}

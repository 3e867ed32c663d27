/*
 * Holds weblab presets keyed by name in a HashMap and rejects a second preset with the same name.
 * Equality and hash compare the underlying maps.
 */
package com.amazon.artnative.weblab;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class MutableWeblabPresets implements ARTNativeWeblabPresets {
    private final Map<String, ARTNativeWeblabPreset> presets = new HashMap<>();

    public void add(ARTNativeWeblabPreset preset) {
        // The name is the key, so a non-null previous value means the name was already taken. For
        // example, adding two presets named "x" throws on the second add.
        final ARTNativeWeblabPreset conflict = presets.put(preset.getName(), preset);
        if (conflict != null) {
            throw new IllegalArgumentException(
                    "A weblab preset with a name " + preset.getName() + " is already registered!"
                            + " Ensure to register presets with unique names once."
            );
        }
    }

    @Override
    public Iterator<ARTNativeWeblabPreset> iterator() {
        // Iteration follows HashMap order, which can differ from the order in which presets were
        // added.
        return presets.values().iterator();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MutableWeblabPresets that = (MutableWeblabPresets) o;
        return presets.equals(that.presets);
    }

    @Override
    public int hashCode() {
        return presets.hashCode();
    }

    @Override
    public String toString() {
        return "MutableWeblabPresets{" + presets + '}';
    }
}

/*
 * Loads weblab presets from a JSON file in the app's assets and then acts only as a view of them.
 * fromAssets opens the named asset, and fromInputStream parses it into a JSONObject and hands it
 * to JsonWeblabPresets. Iteration, equality and hashing all forward to that wrapped result.
 */
package com.amazon.artnative.weblab;

import android.content.Context;

import androidx.annotation.NonNull;

import com.amazon.artnative.weblab.internal.Json;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A decorator abstraction around JsonWeblabPresets type to load the JSON from the asset as a helper
 */
public final class AssetWeblabPresets implements ARTNativeWeblabPresets {
  private final ARTNativeWeblabPresets presets;

  /**
   * Private, so instances come only from fromAssets.
   */
  private AssetWeblabPresets(@NonNull ARTNativeWeblabPresets presets) {
    this.presets = presets;
  }

  @NonNull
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

    AssetWeblabPresets that = (AssetWeblabPresets) o;

    return presets.equals(that.presets);
  }

  @Override
  public int hashCode() {
    return presets.hashCode();
  }

  @Override
  public String toString() {
    return "AssetWeblabPresets{" + presets + '}';
  }

  @NonNull
  public static AssetWeblabPresets fromAssets(
      @NonNull Context context,
      @NonNull String name
  ) throws IOException {
    // try-with-resources closes the asset stream once parsing returns or throws.
    try (InputStream input = context.getAssets().open(name)) {
      return fromInputStream(input);
    }
  }

  @NonNull
  private static AssetWeblabPresets fromInputStream(@NonNull InputStream input) throws IOException {
    try {
      JSONObject json = Json.readObject(input);
      return new AssetWeblabPresets(JsonWeblabPresets.fromJson(json));
    } catch (JSONException e) {
      // Wrapping the JSON error lets callers handle bad content and unreadable files through the
      // single IOException they already declare.
      throw new IOException(e);
    }
  }
}

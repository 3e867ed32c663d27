/*
 * Holds one weblab name with the treatment to use by default, as an immutable value compared by
 * both fields.
 */
package com.amazon.artnative.weblab;

import androidx.annotation.NonNull;

/**
 * A simple POJO to encapsulate Weblab treatment preset values.
 */
public final class ARTNativeWeblabPreset {
  private final String name;
  private final String defaultTreatment;

  public ARTNativeWeblabPreset(
      @NonNull String name,
      @NonNull String defaultTreatment) {
    this.name = name;
    this.defaultTreatment = defaultTreatment;
  }

  @NonNull
  public String getName() {
    return this.name;
  }

  @NonNull
  public String getDefaultTreatment() {
    return this.defaultTreatment;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    ARTNativeWeblabPreset that = (ARTNativeWeblabPreset) o;

    // Both fields are compared, so two presets for the same weblab with different default
    // treatments are unequal.
    if (!name.equals(that.name)) {
      return false;
    }
    return defaultTreatment.equals(that.defaultTreatment);
  }

  @Override
  public int hashCode() {
    // Combines the two hashes as 31 * name hash + treatment hash, matching equals; for example,
    // hashes 2 and 5 give 67.
    int result = name.hashCode();
    result = 31 * result + defaultTreatment.hashCode();
    return result;
  }

  @NonNull
  @Override
  public String toString() {
    return "ARTNativeWeblabPreset{"
        + "name='" + name + '\''
        + ", defaultTreatment='" + defaultTreatment + '\''
        + '}';
  }
}

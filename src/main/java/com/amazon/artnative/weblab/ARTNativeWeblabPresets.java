package com.amazon.artnative.weblab;

/**
 * An interface to abstract weblab preset configurations
 */
public interface ARTNativeWeblabPresets extends Iterable<ARTNativeWeblabPreset> {
}

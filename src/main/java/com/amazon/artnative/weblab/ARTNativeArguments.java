package com.amazon.artnative.weblab;

import com.facebook.react.bridge.WritableMap;

/**
 * A factory interface to create bridge argument objects.
 */
public interface ARTNativeArguments {
  /**
   * Called once per acquire; the module writes "id" and "treatment" into each returned map.
   */
  WritableMap createWritableMap();
}

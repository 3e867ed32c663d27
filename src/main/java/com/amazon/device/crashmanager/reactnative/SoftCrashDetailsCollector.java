/*
 * Holds metadata for single soft crashes, keyed by the UUID of their
 * CrashManagerJavascriptException, and hands it out once when that exception is collected.
 */
package com.amazon.device.crashmanager.reactnative;

import com.amazon.device.crashmanager.CrashDetailsCollectable;

import java.util.HashMap;
import java.util.Map;

class SoftCrashDetailsCollector implements CrashDetailsCollectable {

  private Map<String, Map<String, String>> softCrashToMetadata = new HashMap<>();

  @Override
  public Map<String, String> collect(final Throwable crashThrowable) {

    final Map<String, String> details = new HashMap<>();

    if (crashThrowable instanceof CrashManagerJavascriptException) {
      CrashManagerJavascriptException exception = (CrashManagerJavascriptException) crashThrowable;
      Map<String, String> metadata;
      if ((metadata = softCrashToMetadata.get(exception.getUuid())) != null) {
        details.putAll(metadata);
        // Removing the entry after use keeps the map from growing, and a second collect for the
        // same exception returns an empty map.
        softCrashToMetadata.remove(exception.getUuid());
      }
    }

    return details;
  }

  void addMetadata(final String uuid, final Map<String, String> customMetadata) {
    softCrashToMetadata.put(uuid, customMetadata);
  }

}

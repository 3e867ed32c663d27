/*
 * JavaScript exception tagged at construction with a random UUID, so metadata stored under that
 * key can be matched back to this instance.
 */
package com.amazon.device.crashmanager.reactnative;

import com.facebook.react.common.JavascriptException;

import java.util.UUID;

public class CrashManagerJavascriptException extends JavascriptException {

  private final String uuid;

  public CrashManagerJavascriptException(final String jsStackTrace) {
    super(jsStackTrace);
    uuid = UUID.randomUUID().toString();
  }

  public String getUuid() {
    return uuid;
  }
}

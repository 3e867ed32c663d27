package com.amazon.artnative.weblab;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * This interface abstracts a weblab client. It allows updating weblab treatments and fetching
 * ARTNativeWeblab instances.
 */
public interface ARTNativeWeblabClient {
  void update(@NonNull MobileWeblabCompleteCallback onComplete,
      @NonNull MobileWeblabErrorCallback onError);

  /**
   * Null means the weblab is unknown; the module then rejects acquire with "Weblab is not
   * registered!".
   */
  @Nullable ARTNativeWeblab get(@NonNull String name);

  /**
   * A false return makes the module reject the lock promise.
   */
  boolean lock(@NonNull String name, @NonNull String treatment);

  void unlock(@NonNull String name);

  boolean isLocked(@NonNull String name);
}

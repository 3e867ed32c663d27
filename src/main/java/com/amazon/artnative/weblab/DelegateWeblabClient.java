/*
 * Adapts an IMobileWeblabClient to ARTNativeWeblabClient, turning its results and exceptions into
 * the nulls, booleans and callbacks the bridge module maps onto promises; update runs on the
 * serial queue and answers on the main queue.
 */
package com.amazon.artnative.weblab;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazon.artnative.weblab.internal.queue.Queue;
import com.amazon.weblab.mobile.IMobileWeblab;
import com.amazon.weblab.mobile.IMobileWeblabClient;

import java.io.IOException;

/**
 * Delegation implementation of {@link ARTNativeWeblabClient}.
 */
public final class DelegateWeblabClient implements ARTNativeWeblabClient {

  private final IMobileWeblabClient client;

  public DelegateWeblabClient(@NonNull IMobileWeblabClient client) {
    this.client = client;
  }

  @Nullable
  @Override
  public ARTNativeWeblab get(@NonNull String name) {
    try {
      // An exception from getWeblab yields null, as a null result does, and the module's acquire
      // rejects that as an unregistered weblab.
      IMobileWeblab weblab = client.getWeblab(name);
      if (weblab != null) {
        return new DelegateWeblab(weblab);
      }
    } catch (Throwable e) {
      // Weblabs that cannot be fetched are reported as null
    }
    return null;
  }

  @Override
  public void update(
      @NonNull MobileWeblabCompleteCallback onComplete,
      @NonNull MobileWeblabErrorCallback onError) {
    Queue serial = Queue.serial();
    serial.dispatch(() -> {
      Queue main = Queue.main();
      try {
        boolean updated = client.update();
        main.dispatch(() -> {
          // A false update() result becomes an IOException so callers see a failure, not success.
          if (updated) {
            onComplete.onMobileWeblabComplete();
          } else {
            onError.onMobileWeblabError(new IOException("Failed to update weblab cache"));
          }
        });
      } catch (Throwable e) {
        main.dispatch(() -> onError.onMobileWeblabError(e));
      }
    });
  }

  @Override
  public boolean lock(@NonNull String name, @NonNull String treatment) {
    try {
      client.lockWeblab(name, treatment);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  @Override
  public void unlock(@NonNull String name) {
    // Unlike lock, exceptions here are not caught and reach the caller.
    client.unlockWeblab(name);
  }

  @Override
  public boolean isLocked(@NonNull String name) {
    return client.isWeblabLocked(name);
  }
}

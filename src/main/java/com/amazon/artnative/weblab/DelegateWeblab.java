/*
 * Adapts an IMobileWeblab to ARTNativeWeblab: treatment lookups pass straight through, while
 * trigger recording runs on the serial queue and reports back on the main queue.
 */
package com.amazon.artnative.weblab;

import androidx.annotation.NonNull;

import com.amazon.artnative.weblab.internal.queue.Queue;
import com.amazon.weblab.mobile.IMobileWeblab;
import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;

/**
 * Delegation implementation of {@link ARTNativeWeblab}.
 */
public final class DelegateWeblab implements ARTNativeWeblab {
  private final IMobileWeblab weblab;

  public DelegateWeblab(@NonNull IMobileWeblab weblab) {
    this.weblab = weblab;
  }

  @NonNull
  @Override
  public String getTreatmentAssignment() {
    return weblab.getTreatmentAssignment();
  }

  @Override
  public void recordTrigger(
      @NonNull MobileWeblabTriggerResultCallback onComplete,
      @NonNull MobileWeblabErrorCallback onError) {
    Queue serial = Queue.serial();
    serial.dispatch(() -> {
      Queue main = Queue.main();
      try {
        // The recordTrigger() value is read via get() and cast; if either step fails, the error
        // goes to onError.
        MobileWeblabTriggerResult result = (MobileWeblabTriggerResult) weblab.recordTrigger().get();
        main.dispatch(() -> onComplete.onMobileWeblabTriggerResult(result));
      } catch (Throwable e) {
        main.dispatch(() -> onError.onMobileWeblabError(e));
      }
    });
  }
}

package com.amazon.artnative.weblab;

import androidx.annotation.NonNull;

/**
 * This interface abstracts operations for a specific weblab.
 */
public interface ARTNativeWeblab {
  /**
   * Combined with the weblab name, this value forms the handle id that acquire returns to
   * JavaScript.
   */
  String getTreatmentAssignment();

  void recordTrigger(@NonNull MobileWeblabTriggerResultCallback onComplete,
      @NonNull MobileWeblabErrorCallback onError);
}

/*
 * Callback given to update to receive the Throwable of a failure.
 */
package com.amazon.artnative.weblab;

public interface MobileWeblabErrorCallback {
    void onMobileWeblabError(Throwable error);
}

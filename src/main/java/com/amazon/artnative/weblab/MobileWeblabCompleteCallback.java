/*
 * Callback given to the client's update method to signal completion.
 */
package com.amazon.artnative.weblab;

public interface MobileWeblabCompleteCallback {
    void onMobileWeblabComplete();
}

/*
 * Callback that receives a MobileWeblabTriggerResult from the weblab library.
 */
package com.amazon.artnative.weblab;

import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;

public interface MobileWeblabTriggerResultCallback {
    void onMobileWeblabTriggerResult(MobileWeblabTriggerResult result);
}

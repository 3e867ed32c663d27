/*
 * Holds a weblab's treatment and the future of its trigger, both fixed at construction; only code
 * in this package can build one.
 */
package com.amazon.weblab.mobile;

import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;

import java.util.concurrent.Future;

/**
 * A weblab's treatment together with the trigger recorded for it.
 */
public class MobileWeblabTreatmentAndTriggerResult {
    private final String mTreatment;
    private final Future<MobileWeblabTriggerResult> mTriggerResult;

    MobileWeblabTreatmentAndTriggerResult(String treatment, Future<MobileWeblabTriggerResult> triggerResult) {
        mTreatment = treatment;
        mTriggerResult = triggerResult;
    }
}

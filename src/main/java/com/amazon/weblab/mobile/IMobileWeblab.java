package com.amazon.weblab.mobile;

import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;

import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * One weblab of a client, at the treatment it had when it was taken from the client.
 */
public interface IMobileWeblab {
    String getTreatmentAssignment();

    /**
     * Records a trigger in the background.
     */
    Future<MobileWeblabTriggerResult> recordTrigger() throws RejectedExecutionException;

    MobileWeblabTreatmentAndTriggerResult getTreatmentAndRecordTrigger() throws RejectedExecutionException;
}

package com.amazon.weblab.mobile.model;

/**
 * What became of a trigger: recorded, rejected because the service allocates the customer another
 * treatment, not sent because the treatment can't trigger, or not sent because it is locked here.
 */
public enum MobileWeblabTriggerResult {
    SUCCESSFUL,
    REJECTED_FOR_ALLOCATION_MISMATCH,
    OVERRIDDEN,
    OVERRIDDEN_LOCALLY
}

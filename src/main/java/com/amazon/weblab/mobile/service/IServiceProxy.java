/*
 * Declares the two weblab service calls, fetching treatment assignments for a set of weblabs and
 * recording a trigger, so callers depend on this contract rather than on ServiceProxy's HTTP
 * transport.
 */
package com.amazon.weblab.mobile.service;

import com.amazon.weblab.mobile.model.CustomerInfo;
import com.amazon.weblab.mobile.model.MobileWeblabException;
import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.model.TreatmentAssignment;

import java.util.Collection;

/**
 * The calls a weblab client makes to the weblab service.
 */
public interface IServiceProxy {
    /**
     * Failures are declared as MobileWeblabException; ServiceProxy raises its throttled and
     * server-error subclasses.
     */
    MobileWeblabGetTreatmentAssignmentResponse getTreatmentAssignments(SessionInfo sessionInfo,
            CustomerInfo customerInfo, Collection<String> weblabs) throws MobileWeblabException;

    MobileWeblabTriggerResult recordTrigger(TreatmentAssignment assignment, SessionInfo sessionInfo,
            CustomerInfo customerInfo) throws MobileWeblabException;
}

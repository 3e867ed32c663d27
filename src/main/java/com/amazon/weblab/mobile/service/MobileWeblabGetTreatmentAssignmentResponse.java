/*
 * Carries the service's assigned treatments keyed by weblab name; the map is kept and returned as
 * passed in, not copied.
 */
package com.amazon.weblab.mobile.service;

import com.amazon.weblab.mobile.model.TreatmentAssignment;

import java.util.Map;

/**
 * The treatments the weblab service assigned, by weblab name.
 */
public class MobileWeblabGetTreatmentAssignmentResponse {
    private final Map<String, TreatmentAssignment> mTreatmentAssignments;

    public MobileWeblabGetTreatmentAssignmentResponse(Map<String, TreatmentAssignment> treatmentAssignments) {
        mTreatmentAssignments = treatmentAssignments;
    }

    public Map<String, TreatmentAssignment> getTreatmentAssignments() {
        return mTreatmentAssignments;
    }
}

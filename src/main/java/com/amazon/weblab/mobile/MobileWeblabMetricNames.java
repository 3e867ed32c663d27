package com.amazon.weblab.mobile;

/**
 * Contains global names of metrics
 */
public final class MobileWeblabMetricNames {

    /**
     * Returns the name of the metric used to track how many times the policy was applied.
     * @param policyClassName - The name of the policy class.
     * @return the name of the metric used to track policy applications.
     */
    public static String policyApplied(String policyClassName) {
        // Example: "Retry" gives "ClientSideRetryPolicyApplied". Only this name contains "Policy"
        // after the class name.
        return "ClientSide" + policyClassName + "PolicyApplied";
    }

    /**
     * Returns the name of the metric used to track how many times the Policy closes the gate.
     * @param policyClassName - The name of the policy class.
     * @return the name of the metric used to track Request Denials.
     */
    public static String policyDeniedRequest(String policyClassName) {
        // Example: "Retry" gives "ClientSideRetryDeniedRequest".
        return "ClientSide" + policyClassName + "DeniedRequest";
    }

    /**
     * Returns the name of the metric used to track the number of times the policy allowed a request.
     * @param policyClassName - The name of the policy class.
     * @return the name of the metric used to track Request Allow.
     */
    public static String policyAllowRequest(String policyClassName) {
        // Example: "Retry" gives "ClientSideRetryAllowedRequest".
        return "ClientSide" + policyClassName + "AllowedRequest";
    }


}

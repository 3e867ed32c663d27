package com.amazon.weblab.mobile.experimental;

/**
 * Weblabs the mobile weblab client runs for itself, registered with every client; none at present.
 */
public enum PlatformWeblabs {
    ;

    /**
     * Platform weblabs start in control.
     */
    public String getDefaultTreatment() {
        return "C";
    }
}

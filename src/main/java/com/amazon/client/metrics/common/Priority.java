package com.amazon.client.metrics.common;

/**
 * Enumeration which represents valid priorities.
 */
public enum Priority {
    /**
     * Constant order sets the ordinal values; reordering or inserting changes them.
     */
    NORMAL,
    HIGH,
    /** @deprecated This member should not be used */
    @Deprecated
    RESERVED_FOR_LOCATION_SERVICE,
    /** @deprecated This member should not be used */
    @Deprecated
    RESERVED_FOR_NON_ANONYMOUS_METRICS,
    CRITICAL;
}

// Stand-in for the DCM metrics client's Channel (the maker's client; its upload service can't be had here).
package com.amazon.client.metrics.thirdparty;

/** Whether an event is uploaded with the customer's identity. */
public enum Channel {
    ANONYMOUS, NON_ANONYMOUS
}

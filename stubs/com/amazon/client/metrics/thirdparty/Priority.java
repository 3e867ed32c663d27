// Stand-in for the DCM metrics client's Priority (the maker's client; its upload service can't be had here).
package com.amazon.client.metrics.thirdparty;

/** How soon an event is uploaded. */
public enum Priority {
    NORMAL, HIGH
}

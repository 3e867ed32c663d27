package com.amazon.weblab.mobile.model;

/**
 * The customer whose treatments are asked for: a directed id, empty for a signed-out customer.
 */
public class CustomerInfo {
    private final String mDirectedId;

    public CustomerInfo(String directedId) {
        mDirectedId = directedId;
    }

    public String getDirectedId() {
        return mDirectedId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CustomerInfo && String.valueOf(mDirectedId).equals(String.valueOf(((CustomerInfo) o).mDirectedId));
    }

    @Override
    public int hashCode() {
        return String.valueOf(mDirectedId).hashCode();
    }
}

package com.amazon.weblab.mobile.service;

/**
 * How a weblab service call ended.
 */
public enum ServiceCallStatus {
    SUCCESSFUL,
    ERROR,
    THROTTLED,
    INTERNAL_SERVER_ERROR
}

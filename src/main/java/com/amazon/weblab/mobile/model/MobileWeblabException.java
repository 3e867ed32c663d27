package com.amazon.weblab.mobile.model;

/**
 * A weblab service call that failed or was refused.
 */
public class MobileWeblabException extends Exception {
    public MobileWeblabException(String message) {
        super(message);
    }

    public MobileWeblabException(String message, Throwable cause) {
        super(message, cause);
    }
}

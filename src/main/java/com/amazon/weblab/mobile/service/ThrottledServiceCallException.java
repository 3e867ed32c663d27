package com.amazon.weblab.mobile.service;

import com.amazon.weblab.mobile.model.MobileWeblabException;

/**
 * The weblab service throttled the call.
 */
public class ThrottledServiceCallException extends MobileWeblabException {
    public ThrottledServiceCallException(String message) {
        super(message);
    }
}

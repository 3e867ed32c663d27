package com.amazon.weblab.mobile.service;

import com.amazon.weblab.mobile.model.MobileWeblabException;

/**
 * The weblab service failed with a server error.
 */
public class InternalServerErrorException extends MobileWeblabException {
    public InternalServerErrorException(String message) {
        super(message);
    }
}

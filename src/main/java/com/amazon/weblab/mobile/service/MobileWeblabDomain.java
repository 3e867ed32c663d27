package com.amazon.weblab.mobile.service;

/**
 * The site at which a client consumes weblabs.
 */
public enum MobileWeblabDomain {
    PROD
}

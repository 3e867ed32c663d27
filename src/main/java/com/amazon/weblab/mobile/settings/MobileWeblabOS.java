package com.amazon.weblab.mobile.settings;

/**
 * The operating system of a weblab client.
 */
public enum MobileWeblabOS {
    ANDROID
}

package com.amazon.weblab.mobile.settings;

/**
 * The weblab service a client calls. Its URL is a setting: the system property
 * mobileweblab.endpoint.NAME, else the weblab service stand-in on this machine.
 */
public enum MobileWeblabServiceEndpoint {
    PROD("http://localhost:8481");

    private final String mDefaultUrl;

    MobileWeblabServiceEndpoint(String defaultUrl) {
        mDefaultUrl = defaultUrl;
    }

    public String getUrl() {
        return System.getProperty("mobileweblab.endpoint." + name(), mDefaultUrl);
    }
}

package com.amazon.weblab.mobile.settings;

import com.amazon.weblab.mobile.service.MobileWeblabDomain;

import java.util.Map;

/**
 * What a weblab client is: its identifier, application, OS, domain and registered weblabs.
 */
public interface IMobileWeblabClientAttributes {
    String getIdentifier();

    String getApplicationName();

    String getApplicationVersion();

    MobileWeblabOS getOS();

    String getOSVersion();

    MobileWeblabDomain getDomain();

    /**
     * Each registered weblab's name with its default treatment.
     */
    Map<String, String> getWeblabs();
}

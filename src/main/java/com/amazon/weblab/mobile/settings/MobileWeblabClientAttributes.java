/*
 * Holds a client's identity fields, fixed at construction, and a growing, ordered registry of
 * weblab names with default treatments. The copy constructor takes another instance's fields and
 * weblabs, then registers each platform weblab through addWeblab. Platform weblabs therefore pass
 * the same checks and replace the default of a same-named weblab. getWeblabs exposes the registry
 * read-only.
 */
package com.amazon.weblab.mobile.settings;

import com.amazon.weblab.mobile.experimental.PlatformWeblabs;
import com.amazon.weblab.mobile.service.MobileWeblabDomain;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A weblab client's attributes and the weblabs registered with it.
 */
public class MobileWeblabClientAttributes implements IMobileWeblabClientAttributes {
    private final String mIdentifier;
    private final String mApplicationName;
    private final String mApplicationVersion;
    private final MobileWeblabOS mOS;
    private final String mOSVersion;
    private final MobileWeblabDomain mDomain;
    /**
     * Keeps registration order; re-registering a name replaces its default but keeps its original
     * place.
     */
    private final Map<String, String> mWeblabs = new LinkedHashMap<>();

    public MobileWeblabClientAttributes(String identifier, String applicationName, String applicationVersion,
                                        MobileWeblabOS os, String osVersion, MobileWeblabDomain domain) {
        mIdentifier = identifier;
        mApplicationName = applicationName;
        mApplicationVersion = applicationVersion;
        mOS = os;
        mOSVersion = osVersion;
        mDomain = domain;
    }

    /**
     * A copy of the attributes with the platform weblabs registered too.
     */
    public MobileWeblabClientAttributes(MobileWeblabClientAttributes attributes, PlatformWeblabs[] platformWeblabs) {
        this(attributes.mIdentifier, attributes.mApplicationName, attributes.mApplicationVersion, attributes.mOS,
                attributes.mOSVersion, attributes.mDomain);
        // Copied into this instance's own map before the platform weblabs are added. Later
        // registrations on either object don't reach the other, and platform defaults win a name
        // clash.
        mWeblabs.putAll(attributes.mWeblabs);
        for (PlatformWeblabs weblab : platformWeblabs) {
            addWeblab(weblab.name(), weblab.getDefaultTreatment());
        }
    }

    /**
     * Registers a weblab with the treatment it has until the service assigns one.
     */
    public void addWeblab(String weblabName, String defaultTreatment) {
        // Rejects null or empty values before touching the map, so a failed call leaves the
        // registry unchanged; for example, ("W1", "") throws.
        if (weblabName == null || weblabName.isEmpty() || defaultTreatment == null || defaultTreatment.isEmpty()) {
            throw new IllegalArgumentException("A weblab needs a name and a default treatment");
        }
        mWeblabs.put(weblabName, defaultTreatment);
    }

    @Override
    public String getIdentifier() {
        return mIdentifier;
    }

    @Override
    public String getApplicationName() {
        return mApplicationName;
    }

    @Override
    public String getApplicationVersion() {
        return mApplicationVersion;
    }

    @Override
    public MobileWeblabOS getOS() {
        return mOS;
    }

    @Override
    public String getOSVersion() {
        return mOSVersion;
    }

    @Override
    public MobileWeblabDomain getDomain() {
        return mDomain;
    }

    @Override
    public Map<String, String> getWeblabs() {
        // A live read-only view: later addWeblab calls show through it, while attempts to modify
        // it throw UnsupportedOperationException.
        return Collections.unmodifiableMap(mWeblabs);
    }
}

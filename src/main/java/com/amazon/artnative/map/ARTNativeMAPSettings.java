/*
 * Holds the mutable options that the MAP client reads when it signs in, confirms credentials,
 * fetches tokens and fetches cookies. The token type and domain start with defaults, and every
 * other field stays null until setAttributes supplies it. setAttributes only overwrites a field
 * whose key is present with a non-null value, so keys that are left out keep their earlier values.
 */
package com.amazon.artnative.map;

import java.util.Map;

/**
 * Custom settings when initializing the MAP client
 */
public class ARTNativeMAPSettings {

    /**
     * There is no setter, so every token request uses this type.
     */
    private String tokenType = "com.amazon.dcp.sso.token.oauth.amazon.access_token";
    /**
     * Used for both cookie fetches and the sign-in domain option until authPortalDomain replaces
     * it.
     */
    private String domain = ".amazon.com";

    private String openIdASSOCHandle;
    private String pageId;
    private String signInEndpoint;
    private String pandaServerDomain;
    private String authPortalLanguageCode;

    /**
     * Package-private, so only code in this package can change settings. Each value is stored
     * through toString, so a JavaScript number such as 2 arrives from ReadableMap.toHashMap as a
     * Double and is stored as "2.0".
     */
    void setAttributes(Map<String, Object> attributes) {
        Object value;

        value = attributes.get("authPortalAssocHandle");
        if (value != null) {
            openIdASSOCHandle = value.toString();
        }

        value = attributes.get("authPortalPageId");
        if (value != null) {
            pageId = value.toString();
        }

        // The JavaScript key authPortalDomain overwrites the default cookie and sign-in domain.
        value = attributes.get("authPortalDomain");
        if (value != null) {
            domain = value.toString();
        }

        value = attributes.get("pandaRequestDomain");
        if (value != null) {
            pandaServerDomain = value.toString();
        }

        value = attributes.get("signInEndpoint");
        if (value != null) {
            signInEndpoint = value.toString();
        }

        value = attributes.get("authPortalLanguageCode");
        if (value != null) {
            authPortalLanguageCode = value.toString();
        }
    }

    /**
     * Get the token type.
     *
     * @return token type
     */
    public String getTokenType() {
        return tokenType;
    }

    /**
     * Get domain.
     *
     * @return domain
     */
    public String getDomain() {
        return domain;
    }

    /**
     * Get openIdASSOCHandle.
     *
     * @return openIdASSOCHandle
     */
    public String getOpenIdASSOCHandle() {
        return openIdASSOCHandle;
    }

    /**
     * Get pageId.
     *
     * @return pageId
     */
    public String getPageId() {
        return pageId;
    }

    /**
     * Get signInEndpoint.
     *
     * @return signInEndpoint
     */
    public String getSignInEndpoint() {
        return signInEndpoint;
    }

    /**
     * Get authPortalLanguageCode.
     *
     * @return authPortalLanguageCode
     */
    public String getAuthPortalLanguageCode() {
        return authPortalLanguageCode;
    }
}

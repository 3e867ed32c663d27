/*
 * Names the session and marketplace that treatments are asked for. equals and hashCode compare
 * both fields through String.valueOf, so a null field becomes "null" and neither call throws.
 */
package com.amazon.weblab.mobile.model;

/**
 * The session treatments are asked for in, and its marketplace.
 */
public class SessionInfo {
    private final String mSessionId;
    private final String mMarketplaceId;

    public SessionInfo(String sessionId, String marketplaceId) {
        mSessionId = sessionId;
        mMarketplaceId = marketplaceId;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public String getMarketplaceId() {
        return mMarketplaceId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SessionInfo)) {
            return false;
        }
        SessionInfo other = (SessionInfo) o;
        return String.valueOf(mSessionId).equals(String.valueOf(other.mSessionId))
                && String.valueOf(mMarketplaceId).equals(String.valueOf(other.mMarketplaceId));
    }

    @Override
    public int hashCode() {
        // Multiplies the session hash by 31 and adds the marketplace hash; objects that equals
        // matches have the same String.valueOf forms, so their hashes agree.
        return 31 * String.valueOf(mSessionId).hashCode() + String.valueOf(mMarketplaceId).hashCode();
    }
}

// Stand-in for the DCM metrics client's OAuthHelper (the maker's client; its upload service can't be had here).
package com.amazon.client.metrics.thirdparty.transport;

/** Gives the access token that non-anonymous uploads carry. */
public interface OAuthHelper {
    String getAccessToken() throws Exception;
}

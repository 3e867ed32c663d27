// Stand-in for the MAP sign-in library's TokenKeys (a sign-in service: accounts are kept on the device).
package com.amazon.identity.auth.device.api;

/** Names of the tokens an app can ask for. */
public final class TokenKeys {
    private TokenKeys() {
    }

    public static String getAccessTokenKeyForPackage(String packageName) {
        return packageName + ":access_token";
    }
}
